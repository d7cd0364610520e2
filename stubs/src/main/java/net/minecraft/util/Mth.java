// Stand-in for the game's math helpers: only what TNT Mania and the host use.
package net.minecraft.util;

public final class Mth {
    public static int floor(double d) { return (int) Math.floor(d); }
    public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static int hsvToRgb(float h, float s, float v) { return java.awt.Color.HSBtoRGB(h, s, v) & 0xFFFFFF; }
}
