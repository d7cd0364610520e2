// Stand-in for Fabric API's flammable block registry: only what TNT Mania and the host use.
package net.fabricmc.fabric.api.registry;

import net.minecraft.world.level.block.Block;

public final class FlammableBlockRegistry {
    private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();

    public static FlammableBlockRegistry getDefaultInstance() { return DEFAULT; }

    /** Host: fire does not spread here, so the chances are not kept. */
    public void add(Block block, int burn, int spread) {}
}
