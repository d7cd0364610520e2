// Stand-in for the game's font: only what TNT Mania and the host use.
package net.minecraft.client.gui;

public class Font {
}
