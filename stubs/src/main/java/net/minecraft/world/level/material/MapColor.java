// Stand-in for the game's map colour: only what TNT Mania and the host use.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor FIRE = new MapColor();
}
