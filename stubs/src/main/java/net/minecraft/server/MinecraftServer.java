// Stand-in for the game's server: only what TNT Mania and the host use.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.commands.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Commands commands = new Commands();
    private final ServerLevel overworld;
    private final PlayerList players;

    public MinecraftServer() {
        Bootstrap.bootStrap();
        overworld = new ServerLevel(this);
        players = new PlayerList(this);
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return players; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(overworld); }
    /**
     * The task is always queued for the next tick; the game runs it at once when called on the
     * server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }
    public void stop() { ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this); }

    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
