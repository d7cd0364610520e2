// Stand-in for the game's hand: only what TNT Mania and the host use.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
