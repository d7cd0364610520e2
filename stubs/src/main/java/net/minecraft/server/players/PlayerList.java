// Stand-in for the game's player list: only what TNT Mania and the host use.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.levelgen.Heightmap;

public final class PlayerList {
    /** The mod has no clientbound payloads. */
    private static final PacketSender NO_CLIENTBOUND = p -> { throw new UnsupportedOperationException("No clientbound " + p.type().id()); };
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    /** The player enters the overworld on the ground at 0, 0. */
    public ServerPlayer join(String name) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, name);
        player.snapTo(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5);
        level.addFreshEntity(player);
        players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, NO_CLIENTBOUND, server);
        return player;
    }

    public void leave(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        player.disconnect();
        players.remove(player);
    }
}
