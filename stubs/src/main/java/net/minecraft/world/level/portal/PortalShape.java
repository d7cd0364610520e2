// Stand-in for the game's nether portal shape: only what TNT Mania and the host use.
package net.minecraft.world.level.portal;

import java.util.Optional;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;

/** An empty inside, 2..21 wide and 3..21 high, in an obsidian frame along an axis. */
public record PortalShape(BlockPos corner, Direction right, int width, int height) {
    public static Optional<PortalShape> findEmptyPortalShape(Level level, BlockPos pos, Direction.Axis axis) {
        Direction right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        BlockPos p = pos;
        for (int i = 0; i < 21 && empty(level, p.below()); i++) p = p.below();
        for (int i = 0; i < 21 && empty(level, p.relative(right, -1)); i++) p = p.relative(right, -1);
        int width = 0;
        while (width < 22 && empty(level, p.relative(right, width)) && frame(level, p.relative(right, width).below())) width++;
        if (width < 2 || width > 21 || !frame(level, p.relative(right, -1)) || !frame(level, p.relative(right, width))) return Optional.empty();
        for (int height = 0; height <= 21; height++) {
            boolean roof = true, open = frame(level, p.relative(right, -1).above(height)) && frame(level, p.relative(right, width).above(height));
            for (int i = 0; i < width; i++) {
                roof &= frame(level, p.relative(right, i).above(height));
                open &= empty(level, p.relative(right, i).above(height));
            }
            if (roof) return height < 3 ? Optional.empty() : Optional.of(new PortalShape(p, right, width, height));
            if (!open) break;
        }
        return Optional.empty();
    }

    private static boolean empty(Level level, BlockPos pos) {
        var s = level.getBlockState(pos);
        // Soul fire counts as filled here, unlike the game, whose check takes any fire block as
        // empty.
        return s.isAir() || s.is(Blocks.FIRE) || s.is(Blocks.NETHER_PORTAL);
    }

    private static boolean frame(Level level, BlockPos pos) { return level.getBlockState(pos).is(Blocks.OBSIDIAN); }

    public void createPortalBlocks(Level level) {
        // Every portal block keeps its default state here, while the game sets each one's axis to
        // the frame's axis.
        for (int i = 0; i < width; i++)
            for (int h = 0; h < height; h++)
                level.setBlock(corner.relative(right, i).above(h), Blocks.NETHER_PORTAL.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }
}
