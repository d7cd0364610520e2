// Stand-in for the game's hostile marker: only what TNT Mania and the host use.
package net.minecraft.world.entity.monster;

public interface Enemy {}
