// Stand-in for the game's arrow base: only what TNT Mania and the host use.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/** Hurts what it hits by twice its speed; stuck in a block, it stays a minute. */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup pickup = Pickup.DISALLOWED;
    private int stuck;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        gravity = 0.05;
        drag = 0.99;
    }

    @Override
    public void tick() {
        if (stuck == 0) super.tick();
        else if (++stuck > 1200) discard();
    }

    @Override
    protected void onHit(ServerLevel level, Entity target) {
        if (target == null) {
            stuck = 1;
            setDeltaMovement(0, 0, 0);
        } else {
            target.hurtServer(level, new DamageSource("arrow", this, null), (float) Math.ceil(getDeltaMovement().length() * 2));
            discard();
        }
    }
}
