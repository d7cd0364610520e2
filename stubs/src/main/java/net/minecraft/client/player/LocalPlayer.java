// Stand-in for the game's player on the client: only what TNT Mania and the host use.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private Component overlay;

    public void sendOverlayMessage(Component message) {
        overlay = message;
    }

    /** Host: the last action bar message, or null. */
    public Component overlayMessage() {
        return overlay;
    }
}
