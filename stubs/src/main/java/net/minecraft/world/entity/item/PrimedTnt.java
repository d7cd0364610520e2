// Stand-in for the game's primed TNT: only what TNT Mania and the host use.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PrimedTnt extends Entity {
    private int fuse = 80;
    private BlockState state = Blocks.TNT.defaultBlockState();
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    /** Lit with a small random hop. */
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityTypes.TNT, level);
        setPos(x, y, z);
        double a = level.getRandom().nextDouble() * Math.PI * 2;
        setDeltaMovement(-Math.sin(a) * 0.02, 0.2, -Math.cos(a) * 0.02);
        this.owner = owner;
    }

    /**
     * The fuse is a plain field here, while the game keeps it in synced entity data.
     */
    public int getFuse() { return fuse; }
    public void setFuse(int fuse) { this.fuse = fuse; }
    public BlockState getBlockState() { return state; }
    public void setBlockState(BlockState state) { this.state = state; }
    public LivingEntity getOwner() { return owner; }

    @Override
    public void tick() {
        super.tick();
        if (--fuse <= 0) {
            discard();
            if (!level().isClientSide()) explode();
        }
    }

    private void explode() {
        level().explode(this, null, null, getX(), getY(0.0625), getZ(), 4.0f, false, Level.ExplosionInteraction.TNT);
    }
}
