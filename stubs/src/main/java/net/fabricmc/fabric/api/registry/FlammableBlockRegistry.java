// Stand-in for Fabric API's flammable block registry: only what TNT Mania and the host use.
package net.fabricmc.fabric.api.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

public final class FlammableBlockRegistry {
    private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();
    /** Burn and spread chances by block. */
    private final Map<Block, int[]> entries = new ConcurrentHashMap<>();

    public static FlammableBlockRegistry getDefaultInstance() { return DEFAULT; }

    public void add(Block block, int burn, int spread) { entries.put(block, new int[]{burn, spread}); }
}
