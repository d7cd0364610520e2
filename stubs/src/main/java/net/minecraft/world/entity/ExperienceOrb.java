// Stand-in for the game's experience orb: only what TNT Mania and the host use.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private static final int[] SIZES = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    /** Orbs of the largest sizes that fit, summing to the amount. */
    public static void award(ServerLevel level, Vec3 at, int amount) {
        for (int size : SIZES)
            for (; amount >= size; amount -= size) {
                ExperienceOrb orb = new ExperienceOrb(EntityTypes.EXPERIENCE_ORB, level);
                orb.setPos(at.x, at.y, at.z);
                orb.value = size;
                var r = level.getRandom();
                orb.setDeltaMovement(r.nextDouble() * 0.4 - 0.2, r.nextDouble() * 0.4, r.nextDouble() * 0.4 - 0.2);
                level.addFreshEntity(orb);
            }
    }

    public int getValue() { return value; }
}
