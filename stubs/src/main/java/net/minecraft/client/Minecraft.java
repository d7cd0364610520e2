// Stand-in for the game's client: only what TNT Mania and the host use.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public LocalPlayer player;
    public ClientLevel level;
    private ClientPacketListener connection;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Queued for the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued before this tick, then the END_CLIENT_TICK listeners. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host: a key press goes to the open screen, or else queues a click on the mappings bound to it. */
    public void keyPress(int key) {
        if (gui.screen() != null) gui.screen().keyPressed(new KeyEvent(key, 0, 0));
        else KeyMapping.click(key);
    }

    /** Host: joins the server in this process as player "Player"; serverHasMod=false plays a server without the mod. */
    public void join(MinecraftServer server, boolean serverHasMod) {
        connection = new ClientPacketListener(server, server.getPlayerList().join("Player"), serverHasMod);
        player = new LocalPlayer();
        level = new ClientLevel();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, ClientPlayNetworking::send, this);
    }

    /** Host: closes the screen, leaves the server and drops the player and the level. */
    public void leave() {
        gui.setScreen(null);
        connection.server().getPlayerList().leave(connection.player());
        connection = null;
        player = null;
        level = null;
    }
}
