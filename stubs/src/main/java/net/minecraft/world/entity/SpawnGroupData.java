// Stand-in for the game's spawn group data: only what TNT Mania and the host use.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
