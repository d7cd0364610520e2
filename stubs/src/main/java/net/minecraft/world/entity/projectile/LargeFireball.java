// Stand-in for the game's fireball: only what TNT Mania and the host use.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

/** Flies straight without gravity and explodes with power 1 on impact. */
public class LargeFireball extends Projectile {
    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
        setNoGravity(true);
        drag = 1;
    }

    @Override
    protected void onHit(ServerLevel level, Entity target) {
        discard();
        level.explode(this, null, null, getX(), getY(), getZ(), 1.0f, true, Level.ExplosionInteraction.MOB);
    }
}
