package net.selvedex.tntmania;

import net.selvedex.tntmania.catalog.Kind;
import net.selvedex.tntmania.catalog.TntType;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The floating, rocket, missile and homing TNT: priming a flying TNT gives its entity a velocity,
 * and this keeps it flying each tick.
 */
public final class Flight {

    private static final double FLOAT_UP  = 0.12;

    private static final double ROCKET_UP = 1.0;

    private static final double MISSILE = 0.90;
    private static final double CHASE   = 0.32;

    private Flight() {
    }

    /** Sets up the initial movement of a primed flying TNT. */
    static void launch(PrimedTnt tnt, TntType type, BlockState state) {
        // Non-flying TNT keeps whatever motion priming gave it.
        if (type.kind() != Kind.FLY) return;
        // "homing" has no case, so it starts with the motion priming gave it.
        switch (type.what()) {
            case "float" -> {
                tnt.setNoGravity(true);
                tnt.setDeltaMovement(0, FLOAT_UP, 0);
            }
            case "rocket" -> {
                tnt.setNoGravity(true);
                tnt.setDeltaMovement(0, ROCKET_UP, 0); // straight up
            }
            case "missile" -> {
                // Reads FACING from the state, so a missile's block must carry that property.
                Direction d = state.getValue(ModTntBlock.FACING);
                tnt.setNoGravity(true);
                // Step values are -1, 0 or 1, so this is 0.9 blocks per tick along the facing.
                tnt.setDeltaMovement(d.getStepX() * MISSILE, 0, d.getStepZ() * MISSILE);
            }
            default -> {
            }
        }
    }

    // -------------------------------------------------------------------------------------------

    /** Run each tick on a primed flying TNT to keep it on its course. */
    public static void steer(PrimedTnt tnt, TntType type) {
        // Fuse changes and homing only happen on the server; the plain movement is set on both sides.
        boolean server = !tnt.level().isClientSide();
        switch (type.what()) {
            // Sideways drift decays by a tenth each tick while the climb stays fixed.
            case "float" -> tnt.setDeltaMovement(tnt.getDeltaMovement().x * 0.9, FLOAT_UP, tnt.getDeltaMovement().z * 0.9);

            case "rocket" -> {
                // Reset every tick, so collisions and knockback never bend a rocket's path.
                tnt.setDeltaMovement(0, ROCKET_UP, 0);
            }

            case "missile" -> {
                Direction dir = tnt.getBlockState().getValue(ModTntBlock.FACING);
                // if it rams something, go off
                if (server && tnt.horizontalCollision && tnt.getFuse() > 2) tnt.setFuse(2);
                tnt.setDeltaMovement(dir.getStepX() * MISSILE, 0, dir.getStepZ() * MISSILE);
            }

            case "homing" -> {
                if (!server) return;
                // seek the nearest living enemy within 24 blocks; with none, keep the current motion
                Mob target = null;
                // Starting at 24² means only mobs strictly closer than 24 count. The inflated box
                // is a cube, and this trims it to a ball.
                double closest = 24.0 * 24.0;
                for (Mob mob : tnt.level().getEntitiesOfClass(Mob.class,
                        tnt.getBoundingBox().inflate(24), m -> m instanceof Enemy && m.isAlive())) {
                    double far = mob.distanceToSqr(tnt);
                    if (far < closest) {
                        closest = far;
                        target = mob;
                    }
                }

                if (target == null) return;

                // Within 2.5 blocks the homing stops steering and only shortens the fuse.
                if (closest < 2.5 * 2.5) {
                    if (tnt.getFuse() > 2) tnt.setFuse(2); // it's here — go off shortly
                    return;
                }
                Vec3 want = target.position().subtract(tnt.position());
                // The floor of 0.001 avoids dividing by zero when the target is straight above or
                // below.
                double flat = Math.max(0.001, Math.sqrt(want.x * want.x + want.z * want.z));

                // on the ground and pushing against a wall: hop up
                boolean blocked = tnt.horizontalCollision && tnt.onGround();
                // Horizontal speed is always CHASE, whatever the distance. Vertical motion is kept
                // unless a hop is needed.
                tnt.setDeltaMovement(
                        want.x / flat * CHASE,
                        blocked ? 0.45 : tnt.getDeltaMovement().y,
                        want.z / flat * CHASE);
                // Homing runs only on the server, so the new velocity must be pushed to clients.
                tnt.hurtMarked = true; // sync it
            }
            default -> {
            }
        }
    }

}
