// Stand-in for the game's text style: only what TNT Mania and the host use.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean italic) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, italic);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, italic);
    }
}
