// Stand-in for the game's lightning bolt: only what TNT Mania and the host use.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/** Strikes on its first tick, burning and hurting what is near, and is gone after three. */
public class LightningBolt extends Entity {
    private int life;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        if (life++ == 0 && level() instanceof ServerLevel level)
            for (Entity e : level.getEntities(this, getBoundingBox().inflate(3), Entity::isAlive)) {
                e.igniteForSeconds(8);
                e.hurtServer(level, new DamageSource("lightningBolt", this, null), 5);
            }
        if (life > 2) discard();
    }
}
