// Stand-in for the game's projectile: only what TNT Mania and the host use.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

/** Flies until it meets a living entity on its way (hit first) or a block. */
public abstract class Projectile extends Entity {
    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        if (!(level() instanceof ServerLevel level)) return;
        AABB b = getBoundingBox();
        Vec3 v = getDeltaMovement();
        AABB way = new AABB(b.minX + Math.min(0, v.x), b.minY + Math.min(0, v.y), b.minZ + Math.min(0, v.z),
                b.maxX + Math.max(0, v.x), b.maxY + Math.max(0, v.y), b.maxZ + Math.max(0, v.z)).inflate(0.3);
        for (Entity e : level.getEntities(this, way, e -> e instanceof LivingEntity && e.isAlive() && !e.isSpectator())) {
            onHit(level, e);
            return;
        }
        super.tick();
        if (horizontalCollision || verticalCollision) onHit(level, null);
    }

    /** The living entity hit, or null for a block. */
    protected abstract void onHit(ServerLevel level, Entity target);

    /** Off along (x, y, z) at velocity, scattered by inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        var r = level().getRandom();
        double s = 0.0172275 * inaccuracy;
        double n = Math.sqrt(x * x + y * y + z * z);
        Vec3 v = new Vec3(x / n, y / n, z / n).add((r.nextDouble() - r.nextDouble()) * s, (r.nextDouble() - r.nextDouble()) * s, (r.nextDouble() - r.nextDouble()) * s);
        setDeltaMovement(v.scale(velocity));
    }
}
