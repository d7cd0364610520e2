// Stand-in for the game's screen holder: only what TNT Mania and the host use.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    /** The scaled size of the stand-in window. */
    public static final int WIDTH = 427, HEIGHT = 240;

    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /** Closes the open screen, then builds the new one; null returns to the game. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next == null) return;
        next.init(minecraft, WIDTH, HEIGHT);
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, next, WIDTH, HEIGHT);
    }
}
