// Stand-in for the game's recipe: only what TNT Mania and the host use.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {}
