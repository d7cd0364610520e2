// Stand-in for the game's TNT block: only what TNT Mania and the host use.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;

public class TntBlock extends Block {
    public TntBlock(Properties properties) { super(properties); }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        if (!old.is(this)) neighborChanged(state, level, pos, this, moved);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, boolean moved) {
        if (level.hasNeighborSignal(pos)) prime(level, pos, null, 80);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        boolean flint = stack.is(Items.FLINT_AND_STEEL);
        if (!flint && !stack.is(Items.FIRE_CHARGE)) return super.useItemOn(stack, state, level, pos, player, hand, hit);
        if (prime(level, pos, player, 80)) {
            if (flint) stack.hurtAndBreak(1, player, hand);
            else stack.consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void wasExploded(ServerLevel level, BlockPos pos, Explosion explosion) { prime(level, pos, explosion.getIndirectSourceEntity(), 10 + level.getRandom().nextInt(20)); }

    private static boolean prime(Level level, BlockPos pos, LivingEntity owner, int fuse) {
        if (!(level instanceof ServerLevel server) || !server.getGameRules().get(GameRules.TNT_EXPLODES)) return false;
        PrimedTnt tnt = new PrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, owner);
        tnt.setFuse(fuse);
        level.addFreshEntity(tnt);
        // Only the sound marks the priming here, while the game also sends a prime-fuse game
        // event.
        level.playSound(null, tnt.getX(), tnt.getY(), tnt.getZ(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0f, 1.0f);
        if (level.getBlockState(pos).is(Blocks.TNT)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
        return true;
    }
}
