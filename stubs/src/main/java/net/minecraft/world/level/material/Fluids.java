// Stand-in for the game's fluids: only what TNT Mania and the host use.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final FluidState EMPTY = new FluidState(), WATER = new FluidState(), LAVA = new FluidState();
}
