// Stand-in for the game's shape: only what TNT Mania and the host use.
package net.minecraft.world.phys.shapes;

/** A whole block (also for partial blocks) or nothing. */
public record VoxelShape(boolean isEmpty) {}
