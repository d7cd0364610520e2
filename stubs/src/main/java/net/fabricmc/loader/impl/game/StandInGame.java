// Stand-in for the game's start: only what the host needs to run TNT Mania.
package net.fabricmc.loader.impl.game;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;

/** The game in this process: the registries, the mods' entry points, a server and its client. */
public final class StandInGame {
    private static StandInGame game;
    public final MinecraftServer server;
    public final Minecraft client = Minecraft.getInstance();

    private StandInGame() {
        Bootstrap.bootStrap();
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        server = new MinecraftServer();
    }

    /** Starts the game once; later calls return the same one. */
    public static synchronized StandInGame start() {
        if (game == null) game = new StandInGame();
        return game;
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        server.tick();
        client.tick();
    }

    /** Ticks until {@code done} answers true, at most {@code most} ticks; returns the ticks run. */
    public int tickUntil(BooleanSupplier done, int most) {
        int n = 0;
        while (n < most && !done.getAsBoolean()) {
            tick();
            n++;
        }
        return n;
    }
}
