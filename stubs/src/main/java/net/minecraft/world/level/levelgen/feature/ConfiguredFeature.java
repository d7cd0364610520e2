// Stand-in for the game's configured feature: only what TNT Mania and the host use.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A plain tree: a trunk of logs (height plus 0..2) under a ball of leaves. */
public record ConfiguredFeature<FC, F>(BlockState log, BlockState leaves, int height, int radius) {
    /**
     * Grows the tree from the record's own fields, where the game's configured feature hands its
     * config to a feature to place.
     */
    public boolean place(Level level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        int tall = height + random.nextInt(3);
        if (!level.getBlockState(pos.below()).is(BlockTags.DIRT) || level.isOutsideBuildHeight(pos.above(tall + radius))) return false;
        for (int y = 0; y < tall; y++) if (!free(level, pos.above(y))) return false;
        level.setBlock(pos.below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -radius; dy <= radius; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos at = pos.above(tall).offset(dx, dy, dz);
                    if (dx * dx + dy * dy + dz * dz <= radius * (radius + 1) && free(level, at)) level.setBlock(at, leaves, Block.UPDATE_CLIENTS);
                }
        for (int y = 0; y < tall; y++) level.setBlock(pos.above(y), log, Block.UPDATE_CLIENTS);
        return true;
    }

    private static boolean free(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return s.is(BlockTags.LEAVES) || s.canBeReplaced() && s.getFluidState().isEmpty();
    }
}
