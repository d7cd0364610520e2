// Stand-in for the game's fluid state: only what TNT Mania and the host use.
package net.minecraft.world.level.material;

/** None, water or lava (always a source); the stand-in's fluid is its own type. */
public final class FluidState {
    FluidState() {}

    public FluidState getType() { return this; }
    public boolean isSame(FluidState other) { return this == other; }
    public boolean isEmpty() { return this == Fluids.EMPTY; }
    public boolean isSource() { return !isEmpty(); }
}
