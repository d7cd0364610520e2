// Stand-in for the game's data component type: only what TNT Mania and the host use.
package net.minecraft.core.component;

public final class DataComponentType<T> {}
