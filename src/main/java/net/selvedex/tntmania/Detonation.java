package net.selvedex.tntmania;

import java.util.ArrayDeque;
import java.util.List;

import net.selvedex.tntmania.catalog.TntType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * One blast's work. It is driven by the server tick loop.
 *
 * <p>Instead of doing everything at once, a blast is a queue of {@linkplain Jobs.Work jobs} and
 * {@link Jobs#tick} spends a limited slice of time on them each tick, so a large blast spreads across ticks.</p>
 */
public final class Detonation {

    static final int QUIET = 18;
    static final int EDGE = 2;

    public final ServerLevel level;
    public final TntType type;
    public final BlockPos at;
    public final Vec3 center;
    public final Direction facing;
    /** Who is credited with this; may be null. */
    public final LivingEntity owner;
    /** The entity that set it off; may be null. */
    public final Entity source;
    public final RandomSource random;

    public int blocks, spawned, touched, actions;
    /** Set if anything in this blast threw. Null when it ran clean. */
    public Throwable error;

    final ArrayDeque<Jobs.Work> queue = new ArrayDeque<>();
    /** Scheduled callbacks that have not run yet. */
    int timers;

    public Detonation(ServerLevel level, TntType type, BlockPos at, Vec3 center,
                      Direction facing, LivingEntity owner, Entity source) {
        this.level = level;
        this.type = type;
        // Callers may pass a mutable position; an immutable copy keeps every scan offset fixed to
        // the same origin.
        this.at = at.immutable();
        this.center = center;
        this.facing = facing;
        this.owner = owner;
        this.source = source;
        // Uses the level's own random source, so rolls here share its sequence with everything
        // else in the level.
        this.random = level.getRandom();
    }

    public boolean done() {
        // A blast with an empty queue still counts as running while any scheduled callback has not
        // fired.
        return queue.isEmpty() && timers == 0;
    }

    public int total() { return blocks + spawned + touched + actions; }

    /** A short description of what is still pending, e.g. "id (3 jobs, 2 timers)". */
    public String waiting() {
        return type.id() + " (" + queue.size() + " jobs, " + timers + " timers)";
    }

    /** Run this next, then keep going. */
    void then(Jobs.Work work) {
        queue.add(work);
        // Queuing alone does nothing; the blast must be in the tick loop's active list for its
        // work to be stepped.
        Jobs.wake(this);
    }

    /** Run this after {@code ticks} ticks (at least one). */
    void later(int ticks, Runnable run) {
        Jobs.timer(this, ticks, run);
    }

    // -------------------------------------------------------------------------------------------
    // The scan primitive: every effect is "visit some subset of a box around me".
    // -------------------------------------------------------------------------------------------

    /**
     * Visit every block position in the box {@code [dx0..dx1, dy0..dy1, dz0..dz1]} (relative to {@link #at}).
     *
     * <p>The shape, if given, decides per (x, z) column whether it is visited and narrows its Y range.
     * A column's Y range is clamped to the world's height limits.</p>
     *
     * <p>Columns in chunks that are not loaded are skipped; chunks are never loaded by a scan.</p>
     */
    void scan(int dx0, int dy0, int dz0, int dx1, int dy1, int dz1,
              Jobs.Shape shape, Jobs.Visitor visitor, Runnable then) {
        then(new Jobs.Scan(level, at, dx0, dy0, dz0, dx1, dy1, dz1, shape, visitor, then));
    }

    /** Scan an axis-aligned box. */
    void box(int dx0, int dy0, int dz0, int dx1, int dy1, int dz1, Jobs.Visitor visitor) {
        scan(dx0, dy0, dz0, dx1, dy1, dz1, null, visitor, null);
    }

    /**
     * Scan a ball of {@code radius}: a box where every (x, z) column is trimmed to the Y range inside the sphere.
     */
    void sphere(double radius, Jobs.Visitor visitor, Runnable then) {
        int r = (int) Math.ceil(radius);
        double r2 = radius * radius;
        // Example: radius 2.5 gives r = 3 and r2 = 6.25. Column (1, 2) leaves 6.25 - 1 - 4 = 1.25,
        // so y = 1 and dy runs -1..1. Column (3, 0) goes negative and is skipped.
        scan(-r, -r, -r, r, r, r, (dx, dz, range) -> {
            double dy2 = r2 - dx * dx - dz * dz;
            if (dy2 < 0) return false; // column is entirely outside the sphere
            int y = (int) Math.sqrt(dy2);
            range[0] = -y;
            range[1] = y;
            return true;
        }, visitor, then);
    }

    void sphere(double radius, Jobs.Visitor visitor) {
        sphere(radius, visitor, null);
    }

    /** Scan a disk: every column within {@code radius} of center (dx, dz), {@code depth} down and {@code height} up. */
    void disk(double radius, int depth, int height, Jobs.Visitor visitor) {
        int r = (int) Math.ceil(radius);
        double r2 = radius * radius;
        scan(-r, -depth, -r, r, height, r, (dx, dz, range) -> {
            // The shape only decides columns; every kept column spans the full depth..height
            // range.
            if (dx * dx + dz * dz > r2) return false;
            range[0] = -depth;
            range[1] = height;
            return true;
        }, visitor, null);
    }

    // -------------------------------------------------------------------------------------------
    // Placing and breaking. The chokepoints every effect goes through.
    // -------------------------------------------------------------------------------------------

    boolean removable(BlockState state, BlockPos pos) {
        // Air is never removable, so scans don't count or clear it.
        if (state.isAir()) return false;
        // Bedrock and the like: speed < 0.
        return state.getDestroySpeed(level, pos) >= 0;
    }

    /** Remove a block the way an explosion would: priming TNT that's struck, airing out everything else. */
    void remove(BlockPos pos, BlockState state, int flags) {
        // The block type comes from the given state, because the level holds air after the next
        // line.
        Block block = state.getBlock();
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), flags);
        // Every removal counts, including TNT that gets primed.
        blocks++;

        if (block instanceof ModTntBlock) {
            ModTntBlock.prime(level, pos, state, owner, true);
        } else if (block == Blocks.TNT) {
            // Vanilla TNT is not a ModTntBlock, so it is primed here.
            PrimedTnt primed = new PrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, owner);
            // nextInt(20) gives 0..19, so the fuse is 10..29 ticks and struck TNT go off on
            // different ticks.
            primed.setFuse(10 + random.nextInt(20));
            level.addFreshEntity(primed);
        }
    }

    /** Place a block, only over air or something breakable that holds no block entity. */
    boolean place(BlockPos pos, BlockState state, int flags) {
        if (level.isOutsideBuildHeight(pos)) return false;
        BlockState existing = level.getBlockState(pos);
        // Block states are shared instances, so identity means the same block with the same
        // properties.
        if (existing == state) return false; // already there
        if (!existing.isAir()) {
            // Unbreakable blocks and blocks with a block entity are left alone.
            if (existing.getDestroySpeed(level, pos) < 0 || existing.hasBlockEntity()) return false;
        }
        // When setBlock reports no change, nothing is counted.
        if (!level.setBlock(pos, state, flags)) return false;
        blocks++;
        return true;
    }

    boolean place(BlockPos pos, BlockState state) {
        // With only UPDATE_CLIENTS, clients are told but neighbours get no block update.
        return place(pos, state, Block.UPDATE_CLIENTS);
    }

    /** The surface height of this column from the heightmap, or the blast's own Y when that is unusable. */
    int surface(int x, int z) {
        // Only ask chunks that are loaded.
        if (!level.hasChunk(x >> 4, z >> 4)) return at.getY();
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A surface more than 10 blocks away from the blast's level is ignored.
        return Math.abs(y - at.getY()) > 10 ? at.getY() : y;
    }

    /**
     * A cube of half-side radius, used as a coarse search box.
     */
    AABB around(double radius) {
        return new AABB(center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius);
    }

    /** Living things within {@code radius} of the blast point. */
    List<LivingEntity> living(double radius) {
        double r2 = radius * radius;
        // The box is a cube, so the squared-distance test trims it to a ball.
        return level.getEntitiesOfClass(LivingEntity.class, around(radius),
                e -> e.isAlive() && !e.isSpectator() && e.distanceToSqr(center) <= r2);
    }

    /** A horizontal point, uniform across a disk of {@code radius}. */
    Vec3 spot(double radius) {
        double angle = random.nextDouble() * Math.PI * 2;
        // The square root spreads points evenly by area; only a quarter land within radius/2. A
        // plain random distance would pile them near the centre.
        double far = Math.sqrt(random.nextDouble()) * radius;
        return new Vec3(center.x + Math.cos(angle) * far, center.y, center.z + Math.sin(angle) * far);
    }
}
