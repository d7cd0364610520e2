// Stand-in for the game's block sound type: only what TNT Mania and the host use.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType GRASS = new SoundType();
}
