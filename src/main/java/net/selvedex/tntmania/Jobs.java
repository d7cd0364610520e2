package net.selvedex.tntmania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Work that must not all run at once.
 *
 * <p>A blast is a list of {@link Work} items run in order from the server tick. Items return whether they
 * finished, so an item larger than the time budget yields across ticks instead of stalling one.</p>
 *
 * <p>{@link #BUDGET} is the time spent per tick. Many simultaneous blasts split it evenly, so every blast
 * keeps moving — it slows down, it never stalls.</p>
 */
public final class Jobs {

    /** Time spent on mod work per tick, in nanoseconds. */
    private static final long BUDGET = 12_000_000L;

    /** Never hand one blast less than this. */
    private static final long SMALLEST_SLICE = 200_000L;

    /**
     * One item of work. {@code step} moves forward; returns whether the item is finished.
     * A return of {@code false} must mean "I hit my deadline" — stop, not spin.
     */
    public interface Work {
        /**
         * Work that returns true is removed, and the next item may start in the same slice.
         */
        boolean step(long deadlineNanos);
    }

    /** Decide which column of a box a scan visits, and tighten its Y range: return false to skip the column. */
    public interface Shape {
        /** @param dy {@code [min, max]} relative to the scan center; the height limits still apply after it. */
        boolean column(int dx, int dz, int[] dy);
    }

    /** Visit one block. The position is only valid during the call (it's re-used). */
    public interface Visitor {
        void visit(BlockPos.MutableBlockPos pos, int dx, int dy, int dz);
    }

    /**
     * A walk over a box's columns, top to bottom in each, resumable mid-way.
     *
     * <p>Columns in chunks that are not loaded are skipped.</p>
     */
    static final class Scan implements Work {

        private final ServerLevel level;
        private final int ox, oy, oz, x0, x1, z0, z1, lowest, highest;
        private final Shape shape;
        private final Visitor visitor;
        private final Runnable finish;

        private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        private final int[] range = new int[2]; // the shape fills this per column: dy min and max

        private int x, z, y, bottom; // bottom == 1 > y until nextColumn() runs
        private boolean started;

        Scan(ServerLevel level, BlockPos origin, int dx0, int dy0, int dz0, int dx1, int dy1, int dz1,
             Shape shape, Visitor visitor, Runnable finish) {
            this.level = level;
            this.ox = origin.getX();
            this.oy = origin.getY();
            this.oz = origin.getZ();
            this.x0 = ox + Math.min(dx0, dx1);
            this.x1 = ox + Math.max(dx0, dx1);
            this.z0 = oz + Math.min(dz0, dz1);
            this.z1 = oz + Math.max(dz0, dz1);
            // Both ends are held to the world's height limits once, here, so no column needs its
            // own clamp.
            this.lowest = Math.max(level.getMinY(), oy + Math.min(dy0, dy1));
            this.highest = Math.min(level.getMaxY(), oy + Math.max(dy0, dy1));
            this.shape = shape;
            this.visitor = visitor;
            this.finish = finish;
        }

        @Override
        public boolean step(long deadlineNanos) {
            if (!started) {
                started = true;
                x = x0;
                // The walk starts empty (y below bottom), so the loop's first move is a
                // nextColumn() call.
                z = z0 - 1; // the first nextColumn() lands on (x0, z0)
                y = 0;
                bottom = 1;
            }
            int n = 0;
            for (;;) {
                // y walks down from the column top; once y drops below bottom the column is done.
                if (y >= bottom) {
                    pos.set(x, y, z);
                    visitor.visit(pos, x - ox, y - oy, z - oz);
                    y--;
                } else if (!nextColumn()) {
                    // The finish callback runs once, inside this step, after the last column.
                    if (finish != null) finish.run();
                    return true;
                }
                // The clock is read only every 32nd pass.
                if ((++n & 31) == 0 && System.nanoTime() >= deadlineNanos) return false;
            }
        }

        private boolean nextColumn() {
            if (++z > z1) {
                z = z0;
                x++;
            }
            if (x > x1) return false;

            y = 0;
            bottom = 1; // empty until the shape and the loaded region have spoken
            // Columns in unloaded chunks are skipped; they are never loaded.
            if (!level.hasChunk(x >> 4, z >> 4)) return true;

            int lo = lowest, hi = highest;
            if (shape != null) {
                if (!shape.column(x - ox, z - oz, range)) return true; // outside the shape — skip it
                // The shape's range is relative to the origin; here it becomes absolute and is cut
                // to the height limits.
                lo = Math.max(lo, oy + range[0]);
                hi = Math.min(hi, oy + range[1]);
            }
            if (lo > hi) return true; // the shape's cut took the whole column
            bottom = lo;
            y = hi;
            return true;
        }
    }

    private static final List<Detonation> active = new ArrayList<>();
    private static final List<Timer> timers = new ArrayList<>();
    private static long now;

    /** Things that threw — a blast swallows its own exception rather than poisoning the server tick. */
    public static int errors;
    public static Throwable lastError;
    /** Worst tick cost seen, in nanoseconds. */
    public static long longestTick;

    private record Timer(Detonation d, long at, Runnable run) {}

    private Jobs() {}

    static void wake(Detonation d) {
        // The contains check keeps each blast listed once.
        if (!active.contains(d)) active.add(d);
    }

    static void timer(Detonation d, int ticks, Runnable run) {
        d.timers++;
        // The floor of one tick means a delay of 0 still waits: with now = 100, it fires at 101.
        timers.add(new Timer(d, now + Math.max(1, ticks), run));
    }

    public static boolean idle() {
        return active.isEmpty() && timers.isEmpty();
    }

    public static void clear() {
        active.clear();
        timers.clear();
    }

    static void fail(Detonation d, Throwable t) {
        errors++;
        lastError = t;
        d.error = t;
        TntMania.LOG.error("TNT Mania: {} went wrong", d.type.id(), t);
    }

    /** Called once per server tick. */
    public static void tick(MinecraftServer server) {
        // now only moves here, so timer delays count server ticks.
        now++;

        // Scheduled work due this tick runs first.
        if (!timers.isEmpty()) {
            // Due timers are collected first, so callbacks may add timers without disturbing this
            // walk; new ones wait at least one tick.
            List<Timer> due = new ArrayList<>();
            for (Iterator<Timer> it = timers.iterator(); it.hasNext(); ) {
                Timer t = it.next();
                if (t.at <= now) {
                    due.add(t);
                    it.remove();
                }
            }
            for (Timer t : due) {
                // The count drops before the callback runs, so a callback that throws still
                // releases it.
                t.d.timers--;
                try {
                    t.run.run();
                } catch (Throwable ex) {
                    fail(t.d, ex);
                }
            }
        }
        if (active.isEmpty()) return;

        long began = System.nanoTime();
        long end = began + BUDGET;
        // Split whatever budget is left among what's left. Iterate a snapshot so a blast woken from inside
        // a step can't invalidate the loop; it is served next tick.
        List<Detonation> round = new ArrayList<>(active);
        int left = round.size();
        for (Detonation d : round) {
            long start = System.nanoTime();
            // Each blast gets the remaining budget over the blasts left. Example: 12 ms and 3
            // blasts gives 4 ms first; if that blast uses 1 ms, the next gets 11 / 2 = 5.5 ms.
            // Past the end the result goes negative and SMALLEST_SLICE applies.
            long share = Math.max(SMALLEST_SLICE, (end - start) / left--);
            long deadline = start + share;
            try {
                // An item leaves the queue only once it reports finished; a false return leaves it
                // at the head to resume next tick.
                while (!d.queue.isEmpty() && d.queue.peek().step(deadline)) {
                    d.queue.poll();
                    // Finishing an item does not earn more time; the deadline is checked before
                    // starting another.
                    if (System.nanoTime() >= deadline) break;
                }
            } catch (Throwable ex) {
                d.queue.clear(); // drop the rest of a failing blast
                fail(d, ex);
            }
            // Pending timers don't keep a blast here; when they queue work, then() wakes it again.
            if (d.queue.isEmpty()) active.remove(d);
        }

        // Rotate what's still queued so the same blast isn't always served last.
        if (active.size() > 1) active.add(active.remove(0));

        longestTick = Math.max(longestTick, System.nanoTime() - began);
    }
}
