// Stand-in for the game's explosion: only what TNT Mania and the host use.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;

/**
 * Explosion that, unlike the game's randomised ray casting, breaks blocks in a plain sphere by a
 * fixed formula, drops no items from what it breaks, and hurts and pushes entities without
 * checking how much of them the blast can see.
 */
public class Explosion {
    private final Entity source;
    private final Vec3 center;
    private final float radius;

    Explosion(Entity source, Vec3 center, float radius) {
        this.source = source;
        this.center = center;
        this.radius = radius;
    }

    public LivingEntity getIndirectSourceEntity() { return source instanceof PrimedTnt tnt ? tnt.getOwner() : source instanceof LivingEntity l ? l : null; }

    /** Breaks what resists less than the blast's strength there (unless NONE), lights a third of the air where fire can stand; hurts and pushes within 2 x radius. */
    void explode(ServerLevel level, DamageSource damage, boolean fire, Level.ExplosionInteraction interaction) {
        level.note("explosion %.1f at %.1f %.1f %.1f", radius, center.x, center.y, center.z);
        int r = (int) Math.ceil(radius);
        BlockPos middle = BlockPos.containing(center.x, center.y, center.z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = middle.offset(dx, dy, dz);
                    double far = Math.sqrt(Vec3.atCenterOf(pos).distanceToSqr(center));
                    if (far > radius) continue;
                    BlockState state = level.getBlockState(pos);
                    if (interaction != Level.ExplosionInteraction.NONE && !state.isAir()
                            && radius * (1.3 - far / radius) > (state.getBlock().getExplosionResistance() + 0.3) * 0.3) {
                        state.getBlock().wasExploded(level, pos, this);
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                    if (fire && BaseFireBlock.canBePlacedAt(level, pos, Direction.UP) && level.getRandom().nextInt(3) == 0)
                        level.setBlock(pos, BaseFireBlock.getState(level, pos), Block.UPDATE_ALL);
                }
        double reach = radius * 2.0;
        DamageSource hurt = damage != null ? damage : level.damageSources().explosion(source, getIndirectSourceEntity());
        for (Entity e : level.getEntities(source, new AABB(middle).inflate(reach), e -> true)) {
            Vec3 away = e.position().subtract(center);
            double impact = 1.0 - away.length() / reach;
            if (impact < 0) continue;
            e.hurtServer(level, hurt, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            if (away.length() > 0) e.push(away.scale(impact / away.length()));
            e.hurtMarked = true;
        }
    }
}
