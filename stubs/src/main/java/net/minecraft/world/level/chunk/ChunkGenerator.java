// Stand-in for the game's chunk generator: only what TNT Mania and the host use.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {}
