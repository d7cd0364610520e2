// Stand-in for the game's key press event: only what TNT Mania and the host use.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
