// Stand-in for the game's thrown item: only what TNT Mania and the host use.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/** Breaks on what it hits, hurting nothing. */
public abstract class ThrowableItemProjectile extends Projectile {
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
        gravity = 0.03;
        drag = 0.99;
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level, double x, double y, double z) {
        this(type, level);
        setPos(x, y, z);
    }

    @Override
    protected void onHit(ServerLevel level, Entity target) {
        if (target != null) target.hurtServer(level, new DamageSource("thrown", this, null), 0);
        discard();
    }
}
