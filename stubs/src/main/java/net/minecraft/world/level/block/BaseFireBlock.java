// Stand-in for the game's fire block: only what TNT Mania and the host use.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Fire that neither spreads nor burns out. */
public class BaseFireBlock extends Block {
    public BaseFireBlock(Properties properties) { super(properties); }

    public static boolean canBePlacedAt(Level level, BlockPos pos, Direction direction) {
        return level.getBlockState(pos).isAir() && getState(level, pos).canSurvive(level, pos);
    }

    public static BlockState getState(Level level, BlockPos pos) {
        return (level.getBlockState(pos.below()).is(Blocks.SOUL_SAND) ? Blocks.SOUL_FIRE : Blocks.FIRE).defaultBlockState();
    }
}
