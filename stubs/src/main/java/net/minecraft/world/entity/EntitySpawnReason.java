// Stand-in for the game's spawn reasons: only what TNT Mania and the host use.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, TRIGGERED, COMMAND, EVENT }
