// Stand-in for the game's mob effect: only what TNT Mania and the host use.
package net.minecraft.world.effect;

public record MobEffect(String name, boolean isInstantaneous) {}
