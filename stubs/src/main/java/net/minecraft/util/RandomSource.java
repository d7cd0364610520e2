// Stand-in for the game's random source: only what TNT Mania and the host use.
package net.minecraft.util;

public final class RandomSource extends java.util.Random {
    private RandomSource(long seed) { super(seed); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }
}
