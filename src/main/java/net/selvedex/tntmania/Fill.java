package net.selvedex.tntmania;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.selvedex.tntmania.catalog.Kind;
import net.selvedex.tntmania.catalog.TntType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Placing a block with fill switched on lays a whole slab of it instead of one block.
 *
 * <p>The slab goes out as a {@link Jobs.Work} like a blast does, so large slabs spread across ticks.</p>
 */
public final class Fill {

    /** Keyed by player UUID so a placement can find that player's fill settings. */
    private static final Map<UUID, FillSettings> BY_PLAYER = new ConcurrentHashMap<>();

    /** The type used when the placed block is not one of the mod's TNT blocks. */
    private static final TntType NORMAL = new TntType(-1, "", "fill", "Fill", Kind.NOTHING, 0, 0, "", TntType.NORMAL_FUSE, 0, "FILL", List.of(), "");

    /** The most recently started fill. */
    public static Detonation last;

    private Fill() {}

    public static void set(ServerPlayer player, FillSettings settings) {
        // Settings are clamped when stored, so every later read is in range.
        BY_PLAYER.put(player.getUUID(), settings.clamped());
    }

    public static FillSettings of(ServerPlayer player) {
        // Unknown players get START here, but placed() reads the map directly and does nothing for
        // them.
        return BY_PLAYER.getOrDefault(player.getUUID(), FillSettings.START);
    }

    public static void forget(ServerPlayer player) {
        BY_PLAYER.remove(player.getUUID());
    }

    /** The block was already set — this adds the rest. */
    public static void placed(Level level, BlockPos pos, BlockState state, LivingEntity placer) {
        if (!(level instanceof ServerLevel server) || !(placer instanceof ServerPlayer player)) return;

        FillSettings settings = BY_PLAYER.get(player.getUUID());
        // A total of one means the hand-placed block is the whole slab.
        if (settings == null || !settings.on() || settings.blocks() <= 1) return;

        Direction facing = state.hasProperty(ModTntBlock.FACING) ? state.getValue(ModTntBlock.FACING) : player.getDirection();
        // getClockWise has no horizontal answer for UP or DOWN, so a vertical facing becomes
        // NORTH.
        if (facing.getAxis().isVertical()) facing = Direction.NORTH;

        TntType type = state.getBlock() instanceof ModTntBlock tnt ? tnt.type : NORMAL;
        Detonation d = new Detonation(server, type, pos, Vec3.atBottomCenterOf(pos), facing, player, null);
        // Overwritten on every fill, so it holds only the newest one.
        last = d;
        d.then(new Rows(d, player, state, settings));
    }

    /** Lay the slab out in rows — wide runs along the right vector, long runs along the look vector, layers up. */
    private static final class Rows implements Jobs.Work {

        private final Detonation d;
        private final ServerPlayer player;
        private final BlockState state;
        private final FillSettings size;
        private final Direction right;
        private final Item item;
        private final int total;
        private int next;

        Rows(Detonation d, ServerPlayer player, BlockState state, FillSettings size) {
            this.d = d;
            this.player = player;
            this.state = state;
            this.size = size;
            this.right = d.facing.getClockWise();
            this.item = state.getBlock().asItem();
            this.total = size.blocks();
        }

        @Override
        public boolean step(long deadline) {
            // If the player has left, the fill counts as finished and the rest is dropped.
            if (player.isRemoved() || player.hasDisconnected()) return true;
            boolean creative = player.hasInfiniteMaterials();
            int perLayer = size.wide() * size.length();

            // Example: wide 5, length 3 gives 15 per layer. n = 17 is layer 1, inLayer 2: 0
            // forward and 2 - 2 = 0 sideways. An even width reaches one block further right than
            // left.
            for (int i = 0; next < total; i++) {
                int n = next++;
                int inLayer = n % perLayer;
                BlockPos pos = d.at
                        .relative(d.facing, inLayer / size.wide())
                        .relative(right, inLayer % size.wide() - (size.wide() - 1) / 2)
                        .above(n / perLayer);

                // n = 0 is the hand-placed block itself; it is no longer air, so it fails here
                // unless its state counts as replaceable.
                if (fits(pos)) {
                    // Without infinite materials each block costs one of the placed item; stop when none are left.
                    if (!creative && !takeOne()) {
                        tell(true);
                        return true;
                    }
                    if (d.level.setBlock(pos, state, Block.UPDATE_CLIENTS)) d.blocks++;
                }
                // The clock is read only every 16th position.
                if ((i & 15) == 15 && System.nanoTime() >= deadline) return false;
            }
            tell(false);
            return true;
        }

        /** Only over air or something replaceable without fluid, in a loaded chunk, and not blocked by entities. */
        private boolean fits(BlockPos pos) {
            if (d.level.isOutsideBuildHeight(pos) || !d.level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) return false;
            BlockState existing = d.level.getBlockState(pos);
            if (!existing.isAir() && (!existing.canBeReplaced() || !existing.getFluidState().isEmpty())) return false;
            return d.level.isUnobstructed(state, pos, CollisionContext.empty());
        }

        private boolean takeOne() {
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (stack.is(item)) {
                    stack.shrink(1);
                    return true;
                }
            }
            return false;
        }

        /** A short line on the action bar. */
        private void tell(boolean ranOut) {
            // The +1 counts the block the player placed by hand.
            player.sendOverlayMessage(Component.literal("Placed " + (d.blocks + 1) + ": ")
                    .append(state.getBlock().getName())
                    .append(Component.literal(ranOut ? " (you ran out)" : "")));
        }
    }
}
