// Stand-in for the game's interaction result: only what TNT Mania and the host use.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, TRY_WITH_EMPTY_HAND }
