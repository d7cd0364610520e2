// Stand-in for the game's chunk source: only what TNT Mania and the host use.
package net.minecraft.world.level.chunk;

import java.util.*;

public class ChunkSource {
    /** Loaded chunks as [x, z]. */
    public final Set<List<Integer>> loaded = new HashSet<>();
    private final ChunkGenerator generator = new ChunkGenerator();

    public ChunkGenerator getGenerator() { return generator; }
    public boolean hasChunk(int x, int z) { return loaded.contains(List.of(x, z)); }
}
