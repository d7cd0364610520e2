// Stand-in for the game's drawing target: only what TNT Mania and the host use.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

/** Draws nothing; records every text in the order drawn, so that a run can print a screen. */
public class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int colour) {
        texts.add(text.getString());
    }
}
