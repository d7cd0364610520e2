// Stand-in for the game's local difficulty: only what TNT Mania and the host use.
package net.minecraft.world;

public record DifficultyInstance(float getEffectiveDifficulty) {}
