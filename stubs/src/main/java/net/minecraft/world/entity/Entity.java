// Stand-in for the game's entity: only what TNT Mania and the host use.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static final Direction[] FACING = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private final SynchedEntityData data = new SynchedEntityData();
    private double x, y, z;
    private Vec3 motion = Vec3.ZERO;
    private boolean onGround, noGravity, removed;
    private int fireTicks, frozenTicks;
    public float yRot;
    public boolean horizontalCollision, verticalCollision, hurtMarked;
    protected double gravity = 0.04, drag = 0.98;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }
    public EntityType<?> getType() { return type; }
    public UUID getUUID() { return uuid; }
    public SynchedEntityData getEntityData() { return data; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getY(double fraction) { return y + type.height * scale() * fraction; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Direction getDirection() { return FACING[Math.floorMod((int) Math.floor(yRot / 90 + 0.5), 4)]; }
    protected float scale() { return 1; }

    public AABB getBoundingBox() {
        double w = type.width * scale() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height * scale(), z + w);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z) { setPos(x, y, z); }

    public void snapTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        yRot = yaw;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    /** Down onto the ground under (x, y, z), if it can stand there without colliding. */
    public boolean randomTeleport(double x, double y, double z, boolean particles) {
        BlockPos p = BlockPos.containing(x, y, z);
        while (p.getY() > level.getMinY() && !solid(p.below())) p = p.below();
        double ox = this.x, oy = this.y, oz = this.z;
        setPos(x, p.getY(), z);
        // Only solid ground and block overlap are checked; the game also refuses a spot with
        // liquid and, when particles is true, broadcasts a teleport event.
        if (solid(p.below()) && !collides(getBoundingBox())) return true;
        setPos(ox, oy, oz);
        return false;
    }

    public Vec3 getDeltaMovement() { return motion; }
    public void setDeltaMovement(Vec3 v) { motion = v; }
    public void setDeltaMovement(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { motion = motion.add(x, y, z); }
    public void push(Vec3 v) { motion = motion.add(v); }
    public void setNoGravity(boolean on) { noGravity = on; }
    public boolean onGround() { return onGround; }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean isSpectator() { return false; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public void kill(ServerLevel level) { discard(); }
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public void igniteForSeconds(float seconds) { fireTicks = Math.max(fireTicks, (int) (seconds * 20)); }
    public int getRemainingFireTicks() { return fireTicks; }
    public int getTicksFrozen() { return frozenTicks; }
    public void setTicksFrozen(int ticks) { frozenTicks = ticks; }

    /** Burning hurts 1 a second; frost thaws; then the move. */
    public void tick() {
        if (fireTicks > 0 && --fireTicks % 20 == 0 && level instanceof ServerLevel s)
            hurtServer(s, new DamageSource("onFire", null, null), 1);
        frozenTicks = Math.max(0, frozenTicks - 2);
        // Every entity falls and collides here; in the game the base Entity.tick does no movement,
        // which subclasses do through move.
        if (!noGravity) motion = motion.add(0, -gravity, 0);
        // Y is resolved first, then X, then Z; the game also does Y first, but then takes
        // whichever of X and Z moves farther.
        double dy = clip(1, motion.y);
        setPos(x, y + dy, z);
        double dx = clip(0, motion.x);
        setPos(x + dx, y, z);
        double dz = clip(2, motion.z);
        setPos(x, y, z + dz);
        horizontalCollision = dx != motion.x || dz != motion.z;
        verticalCollision = dy != motion.y;
        onGround = verticalCollision && motion.y < 0;
        double h = onGround ? drag * 0.7 : drag;
        motion = new Vec3(dx == motion.x ? dx * h : 0, verticalCollision ? 0 : dy * drag, dz == motion.z ? dz * h : 0);
    }

    /** How far the box may go along one axis before it meets the face of a solid block. */
    private double clip(int axis, double d) {
        if (d == 0) return 0;
        AABB b = getBoundingBox();
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        double start = d > 0 ? hi[axis] : lo[axis];
        if (d > 0) hi[axis] += d; else lo[axis] += d;
        for (BlockPos p : cells(lo, hi)) {
            double face = axis == 0 ? p.getX() : axis == 1 ? p.getY() : p.getZ();
            if (d > 0 && face >= start - 1e-7 && solid(p)) d = Math.min(d, face - start);
            else if (d < 0 && face + 1 <= start + 1e-7 && solid(p)) d = Math.max(d, face + 1 - start);
        }
        return d;
    }

    private static List<BlockPos> cells(double[] lo, double[] hi) {
        List<BlockPos> out = new ArrayList<>();
        for (int i = (int) Math.floor(lo[0] + 1e-7); i <= Math.floor(hi[0] - 1e-7); i++)
            for (int j = (int) Math.floor(lo[1] + 1e-7); j <= Math.floor(hi[1] - 1e-7); j++)
                for (int k = (int) Math.floor(lo[2] + 1e-7); k <= Math.floor(hi[2] - 1e-7); k++)
                    out.add(new BlockPos(i, j, k));
        return out;
    }

    private boolean solid(BlockPos p) { return !level.getBlockState(p).getCollisionShape(level, p).isEmpty(); }

    private boolean collides(AABB b) {
        return cells(new double[]{b.minX, b.minY, b.minZ}, new double[]{b.maxX, b.maxY, b.maxZ}).stream().anyMatch(this::solid);
    }
}
