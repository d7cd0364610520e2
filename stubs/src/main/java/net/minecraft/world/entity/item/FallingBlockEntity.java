// Stand-in for the game's falling block: only what TNT Mania and the host use.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

/** Lands as its block again, or drops as an item where the spot is taken. */
public class FallingBlockEntity extends Entity {
    private BlockState state = Blocks.GRAVEL.defaultBlockState();
    private double top;
    private int time, damageMax;
    private float damagePerBlock;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(EntityTypes.FALLING_BLOCK, level);
        e.state = state;
        e.setPos(pos.getX() + 0.5, e.top = pos.getY(), pos.getZ() + 0.5);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.addFreshEntity(e);
        return e;
    }

    /** Landing hurts what is under it, per block fallen, up to max. */
    public void setHurtsEntities(float perBlock, int max) {
        damagePerBlock = perBlock;
        damageMax = max;
    }

    @Override
    public void tick() {
        super.tick();
        top = Math.max(top, getY());
        if (!(level() instanceof ServerLevel level) || !onGround() && ++time < 600) return;
        discard();
        int hurt = Math.min((int) ((top - getY()) * damagePerBlock), damageMax);
        if (hurt > 0)
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox()))
                e.hurtServer(level, new DamageSource("fallingBlock", this, null), hurt);
        BlockPos pos = blockPosition();
        if (level.getBlockState(pos).canBeReplaced()) level.setBlock(pos, state, Block.UPDATE_ALL);
        else level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), new ItemStack(state.getBlock())));
    }
}
