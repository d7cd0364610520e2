// Stand-in for the game's pause menu: only what TNT Mania and the host use.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.literal("Game Menu"));
        this.showPauseMenu = showPauseMenu;
    }

    public boolean showsPauseMenu() {
        return showPauseMenu;
    }

    @Override
    protected void init() {
        if (!showPauseMenu) return;
        // Only three of the game menu's buttons are built, and Options is inactive, where the
        // game's opens its options screen.
        int x = width / 2 - 102;
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> onClose())
            .bounds(x, height / 4 + 8, 204, 20).build());
        // The stand-in has no options screen.
        addRenderableWidget(Button.builder(Component.literal("Options..."), b -> {})
            .bounds(x, height / 4 + 80, 204, 20).build()).active = false;
        addRenderableWidget(Button.builder(Component.literal("Save and Quit to Title"), b -> minecraft.leave())
            .bounds(x, height / 4 + 104, 204, 20).build());
    }
}
