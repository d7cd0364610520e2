/*
 * Tests fill mode on the server with the one shared Play player. The static block runs three ticks
 * so the settings the client sends on joining arrive before any test replaces them. Each test sets
 * creative mode and fill settings itself before placing, because the player is shared. place faces
 * the player north, puts the stack in slot 0, places the block and settles. The tests cover the
 * size of a fill, turning fill off, the survival supply, clamping of client settings, and dropping
 * jobs when the server stops.
 */
package net.selvedex.tntmania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Fill mode on the server (jobs 8 and 9). */
class FillTest {
    private static final ServerPlayer PLAYER = Play.player();

    static {
        // The condition is never true, so this runs exactly 3 ticks.
        Play.GAME.tickUntil(() -> false, 3); // the settings the client sends on joining arrive
    }

    /** The player, facing north, places {@code count} of {@code block} at {@code at} and the fill runs. */
    private static void place(Block block, int count, BlockPos at) {
        // Yaw 180 faces north, −Z, so "forward" in the checks below means NORTH.
        PLAYER.yRot = 180;
        PLAYER.getInventory().setItem(0, new ItemStack(block.asItem(), count));
        assertTrue(PLAYER.placeBlock(at));
        Play.settle();
    }

    private static int placed(Block block, BlockPos at) {
        return Play.count(at, 6, s -> s.is(block));
    }

    @Test
    void fillLaysTheSlabForwardAndSidewaysAndOffPlacesOne() {
        Block tnt = TntMania.BLOCKS.get("dud_tnt");
        BlockPos at = new BlockPos(-90, 64, 40);
        Play.ground(at, 8, 1, "stone");
        PLAYER.creative = true;
        Fill.set(PLAYER, new FillSettings(true, 3, 2, 2));
        place(tnt, 1, at);
        // 12 = 3 across × 2 forward × 2 up, matching the loops below.
        assertEquals(12, placed(tnt, at));
        for (int right = -1; right <= 1; right++)
            for (int forward = 0; forward <= 1; forward++)
                for (int up = 0; up <= 1; up++)
                    assertTrue(Play.LEVEL.getBlockState(at.relative(Direction.EAST, right).relative(Direction.NORTH, forward)
                            .above(up)).is(tnt));
        // The action-bar text reports the count and block name.
        assertEquals("Placed 12: Dud TNT", PLAYER.overlay.getString());

        BlockPos off = new BlockPos(-60, 64, 40);
        Play.ground(off, 8, 1, "stone");
        Fill.set(PLAYER, new FillSettings(false, 3, 2, 2));
        place(Blocks.TNT, 1, off);
        assertEquals(1, placed(Blocks.TNT, off));
    }

    @Test
    void inSurvivalEachBlockTakesOneTntUntilItRunsOut() {
        BlockPos at = new BlockPos(-30, 64, 40);
        Play.ground(at, 8, 1, "stone");
        PLAYER.creative = false;
        Fill.set(PLAYER, new FillSettings(true, 5, 5, 1));
        // Settings allow 5 × 5 × 1 = 25 blocks, but only 7 TNT are in hand.
        place(Blocks.TNT, 7, at);
        // Each placed block takes one TNT, so the fill stops at 7 and the slot is empty.
        assertEquals(7, placed(Blocks.TNT, at));
        assertTrue(PLAYER.getInventory().getItem(0).isEmpty());
        assertEquals("Placed 7: TNT (you ran out)", PLAYER.overlay.getString());
    }

    @Test
    void settingsFromTheClientAreClampedKeptAndForgottenWhenThePlayerLeaves() {
        ServerPlayNetworking.deliver(PLAYER, new FillSettings(true, 99, 0, 20));
        Play.GAME.tick();
        // After one tick each value is clamped to its range: 99 becomes 50, 0 becomes 1 and 20
        // becomes 10.
        assertEquals(new FillSettings(true, 50, 1, 10), Fill.of(PLAYER));
        Play.GAME.client.leave();
        // Leaving drops the stored settings, so Fill.of falls back to START.
        assertEquals(FillSettings.START, Fill.of(PLAYER));
    }

    @Test
    void runningJobsAreDroppedWhenTheServerStops() {
        Play.run("scare_tnt", new BlockPos(0, 64, 90));
        // scare_tnt leaves delayed work queued, so Jobs is busy until the server stops.
        assertTrue(!Jobs.idle());
        Play.GAME.server.stop();
        assertTrue(Jobs.idle());
    }
}
