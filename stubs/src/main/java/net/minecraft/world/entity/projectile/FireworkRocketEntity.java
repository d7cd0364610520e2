// Stand-in for the game's firework rocket: only what TNT Mania and the host use.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;

/** Rises faster and faster and bursts at the end of its lifetime, longer for a longer flight. */
public class FireworkRocketEntity extends Entity {
    private int life, lifetime = 20;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
        drag = 1;
    }

    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.FIREWORK_ROCKET, level);
        setPos(x, y, z);
        Fireworks f = stack.get(DataComponents.FIREWORKS);
        var r = level.getRandom();
        lifetime = 10 * (1 + (f == null ? 0 : f.flightDuration())) + r.nextInt(6) + r.nextInt(7);
        setDeltaMovement(0, 0.05, 0);
    }

    @Override
    public void tick() {
        var v = getDeltaMovement();
        setDeltaMovement(v.x * 1.15, v.y + 0.04, v.z * 1.15);
        super.tick();
        if (++life > lifetime || horizontalCollision || verticalCollision) discard();
    }
}
