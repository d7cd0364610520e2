// Stand-in for the game's entity data key: only what TNT Mania and the host use.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {}
