// Stand-in for the game's chat formatting codes: only what TNT Mania and the host use.
package net.minecraft;

public enum ChatFormatting {
    WHITE, GRAY, RED, GREEN, YELLOW, AQUA, GOLD
}
