// Stand-in for the game's client connection: only what TNT Mania and the host use.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The server joined in this process and this client's player on it. */
public record ClientPacketListener(MinecraftServer server, ServerPlayer player, boolean serverHasMod) {
}
