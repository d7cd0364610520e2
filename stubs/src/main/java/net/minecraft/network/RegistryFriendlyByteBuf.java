// Stand-in for the game's registry-aware packet buffer: only what TNT Mania and the host use.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
