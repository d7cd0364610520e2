/*
 * Checks that each way of lighting one of the mod's TNT blocks primes it, and that the primed
 * entity then goes off through the mod's own effect instead of a plain explosion. Each test builds
 * its own floor with Play.ground at a separate x, starts a fuse, then calls Play.settle, which
 * ticks until no TNT is primed and Jobs is idle. Two shared signals tell the outcomes apart:
 * Effects.last is replaced by each mod detonation, and the running count of "explosion" log lines
 * is expected to grow by one per plain explosion and not at all for a mod one. All tests share one
 * level and one player, so each settles before it ends; otherwise primed() in a later test would
 * find extra entities.
 */
package net.selvedex.tntmania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.gamerules.GameRules;
import org.junit.jupiter.api.Test;

/** Lighting a TNT of the mod and its going off (jobs 4, 6 and 7). */
class LightingTest {
    /**
     * Play.player joins the client only on its first call, so every test gets the same player and
     * the same inventory.
     */
    private static final ServerPlayer PLAYER = Play.player();

    /** Places {@code id} at {@code at} from the player's hand. */
    private static void place(String id, BlockPos at) {
        // Overwrites slot 0, so whatever an earlier step left there is lost.
        PLAYER.getInventory().setItem(0, new ItemStack(TntMania.BLOCKS.get(id)));
        assertTrue(PLAYER.placeBlock(at));
    }

    /**
     * Expects exactly one primed TNT in the whole level, so any leftover from an unsettled step
     * fails here.
     */
    private static PrimedTnt primed() {
        var all = Play.entities(PrimedTnt.class);
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The TNT at {@code at} is primed, carries its state, and goes off as its kind, not as a plain explosion. */
    private static void goesOffAsItsKind(BlockPos at, int fuse) {
        // Priming removes the block, leaving air where it stood.
        assertTrue(Play.LEVEL.getBlockState(at).isAir());
        PrimedTnt tnt = primed();
        // The primed entity carries the block state it came from; the detonation reads its kind
        // from that state.
        assertSame(TntMania.BLOCKS.get("cube_tnt"), tnt.getBlockState().getBlock());
        // A negative fuse means the caller cannot name an exact value, so only a fuse under 30 is
        // required; otherwise the fuse must match exactly, for example 80 straight after flint and
        // steel.
        assertTrue(fuse < 0 ? tnt.getFuse() < 30 : tnt.getFuse() == fuse, "fuse " + tnt.getFuse());
        // Both values are taken before settling: afterwards Effects.last must be a new cube_tnt
        // detonation while the explosion count stays unchanged.
        Detonation before = Effects.last;
        int explosions = explosions();
        Play.settle();
        assertNotSame(before, Effects.last);
        assertEquals("cube_tnt", Effects.last.type.id());
        assertEquals(explosions, explosions());
        // (a TNT lit by a blast may be thrown by it)
        if (fuse > 0) assertEquals(0, Play.count(at, 3, "stone"), "the cube is carved");
    }

    private static int explosions() {
        return (int) Play.logged(0, "explosion");
    }

    /**
     * Lights the same spot four times, rebuilding the floor before each round because the previous
     * blast carved it.
     */
    @Test
    void flintAndSteelAFireChargeRedstoneAndAnExplosionLightIt() {
        BlockPos at = new BlockPos(-90, 64, -90);
        Play.ground(at, 8, 6, "stone");
        place("cube_tnt", at);
        PLAYER.getInventory().setItem(0, new ItemStack(Items.FLINT_AND_STEEL));
        PLAYER.useItemOn(at);
        assertEquals(1, PLAYER.getInventory().getItem(0).getCount(), "flint and steel wears, it is not used up");
        goesOffAsItsKind(at, 80);

        Play.ground(at, 8, 6, "stone");
        place("cube_tnt", at);
        PLAYER.getInventory().setItem(0, new ItemStack(Items.FIRE_CHARGE, 2));
        PLAYER.useItemOn(at);
        assertEquals(1, PLAYER.getInventory().getItem(0).getCount(), "one fire charge is used up");
        goesOffAsItsKind(at, 80);

        Play.ground(at, 8, 6, "stone");
        place("cube_tnt", at);
        // UPDATE_ALL notifies neighbours, and that update is what lights the TNT beside the
        // redstone block.
        Play.LEVEL.setBlock(at.relative(Direction.EAST), Ids.state("redstone_block"), Block.UPDATE_ALL);
        goesOffAsItsKind(at, 80);

        Play.ground(at, 8, 6, "stone");
        // Flag 2 sets the block without a neighbour update, so it stays unlit until the blast
        // reaches it; it faces east so the check can see that facing is carried over.
        Play.LEVEL.setBlock(at, TntMania.BLOCKS.get("cube_tnt").defaultBlockState().setValue(ModTntBlock.FACING, Direction.EAST), 2);
        // The vanilla TNT sits two blocks east of the cube's centre and has a fuse of 1, so it
        // goes off on the next tick.
        PrimedTnt vanilla = new PrimedTnt(Play.LEVEL, at.getX() + 2.5, at.getY(), at.getZ() + 0.5, null);
        vanilla.setFuse(1);
        Play.LEVEL.addFreshEntity(vanilla);
        Play.GAME.tick();
        assertEquals(Direction.EAST, primed().getBlockState().getValue(ModTntBlock.FACING), "the block's facing is kept");
        // Lit by a blast, the fuse has no fixed value, so -1 asks only for a short fuse and skips
        // the carving check.
        goesOffAsItsKind(at, -1);
    }

    /**
     * Also covers the TNT_EXPLODES rule, which changes level-wide state, so a finally block turns
     * it back on for the other tests.
     */
    @Test
    void vanillaTntKeepsItsPlainExplosionAndTheRuleStopsTheModsTnt() {
        BlockPos at = new BlockPos(-40, 64, -90);
        Play.ground(at, 8, 6, "stone");
        Detonation before = Effects.last;
        PrimedTnt vanilla = new PrimedTnt(Play.LEVEL, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, null);
        vanilla.setFuse(1);
        Play.LEVEL.addFreshEntity(vanilla);
        int explosions = explosions();
        Play.settle();
        assertEquals(explosions + 1, explosions());
        // A plain explosion must leave Effects.last untouched.
        assertSame(before, Effects.last);
        // The floor's top layer is at y-1, since Play.ground puts stone only below the centre.
        assertTrue(Play.LEVEL.getBlockState(at.below()).isAir(), "the plain explosion broke the floor");

        Play.LEVEL.getGameRules().set(GameRules.TNT_EXPLODES, false, Play.GAME.server);
        try {
            // Four blocks east keeps the block out of the crater the vanilla blast just made.
            place("cube_tnt", at.relative(Direction.EAST, 4));
            PLAYER.getInventory().setItem(0, new ItemStack(Items.FLINT_AND_STEEL));
            PLAYER.useItemOn(at.relative(Direction.EAST, 4));
            // With the rule off, flint and steel leaves the block standing.
            assertSame(TntMania.BLOCKS.get("cube_tnt"), Play.LEVEL.getBlockState(at.relative(Direction.EAST, 4)).getBlock());
            // Even a primed entity built directly and added by hand must not detonate while the
            // rule is off.
            PrimedTnt lit = ModTntBlock.lit(Play.LEVEL, at.getX(), at.getY(), at.getZ(),
                    TntMania.BLOCKS.get("cube_tnt").defaultBlockState(), null, 1);
            Play.LEVEL.addFreshEntity(lit);
            Play.settle();
            assertSame(before, Effects.last);
            assertNull(Effects.detonate(lit, TntMania.BLOCKS.get("cube_tnt")));
        } finally {
            Play.LEVEL.getGameRules().set(GameRules.TNT_EXPLODES, true, Play.GAME.server);
        }
    }

    /**
     * The first part checks that a dispenser still drops ordinary items; the second that it primes
     * the mod's TNT in the cell it faces.
     */
    @Test
    void aDispenserPrimesTheModsTntInTheCellItFacesAndDropsOtherItems() {
        BlockPos at = new BlockPos(10, 64, -90);
        Play.ground(at, 8, 6, "stone");
        Play.LEVEL.setBlock(at, Ids.state("dispenser").setValue(DispenserBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        var items = Play.LEVEL.getBlockEntity(at).items;
        items.add(new ItemStack(Items.ARROW, 3));
        Play.LEVEL.setBlock(at.relative(Direction.WEST), Ids.state("redstone_block"), Block.UPDATE_ALL);
        // One of the three arrows has left slot 0.
        assertEquals(2, items.get(0).getCount());
        assertTrue(Play.entities(PrimedTnt.class).isEmpty());
        assertEquals(1, Play.entities(ItemEntity.class).stream().filter(e -> e.getItem().is(Items.ARROW)).count());

        // Unpowering first means the next redstone block powers the dispenser anew, and that fires
        // it again.
        Play.LEVEL.setBlock(at.relative(Direction.WEST), Ids.state("stone"), Block.UPDATE_ALL);
        items.set(0, new ItemStack(TntMania.BLOCKS.get("cube_tnt").asItem(), 2));
        Play.LEVEL.setBlock(at.relative(Direction.WEST), Ids.state("redstone_block"), Block.UPDATE_ALL);
        assertEquals(1, items.get(0).getCount());
        PrimedTnt tnt = primed();
        // The primed TNT stands in the cell east of the dispenser.
        assertEquals(at.relative(Direction.EAST), BlockPos.containing(tnt.getX(), tnt.getY(), tnt.getZ()));
        // The dispenser's facing is applied to the primed state, even though the item carries
        // none.
        assertEquals(Direction.EAST, tnt.getBlockState().getValue(ModTntBlock.FACING));
        Play.settle();
    }

    @Test
    void aRocketClimbsAndAMissileGoesOffWhenItRamsAWall() {
        BlockPos at = new BlockPos(60, 64, -90);
        Play.ground(at, 12, 2, "stone");
        PrimedTnt rocket = ModTntBlock.prime(Play.LEVEL, at, TntMania.BLOCKS.get("rocket_tnt").defaultBlockState(), null, false);
        for (int i = 0; i < 10; i++) Play.GAME.tick();
        // More than nine blocks in ten ticks is a climb of over 0.9 blocks per tick on average.
        assertTrue(rocket.getY() > at.getY() + 9, "y " + rocket.getY());
        Play.settle();

        // A three-high stone wall six blocks east, standing in the air layer above the floor.
        for (int y = 0; y < 3; y++) Play.LEVEL.setBlock(at.offset(6, y, 0), Ids.state("stone"), Block.UPDATE_ALL);
        PrimedTnt missile = ModTntBlock.prime(Play.LEVEL, at,
                TntMania.BLOCKS.get("missile_tnt").defaultBlockState().setValue(ModTntBlock.FACING, Direction.EAST), null, false);
        // tickUntil returns the ticks taken, capped at 60.
        int ticks = Play.GAME.tickUntil(missile::isRemoved, 60);
        assertTrue(ticks < 20, "went off after " + ticks + " ticks");
        assertEquals("missile_tnt", Effects.last.type.id());
        // Being past x+4 shows the missile flew toward the wall before going off.
        assertTrue(missile.getX() > at.getX() + 4);

        Play.ground(at, 12, 2, "stone");
        // The zombie is ten blocks west and eight south of the launch point.
        Play.mob("zombie", at.offset(-10, 0, 8));
        PrimedTnt homing = ModTntBlock.prime(Play.LEVEL, at, TntMania.BLOCKS.get("homing_tnt").defaultBlockState(), null, false);
        for (int i = 0; i < 20; i++) Play.GAME.tick();
        // After twenty ticks the homing TNT must have moved more than three blocks west and more
        // than two south, toward the zombie.
        assertTrue(homing.getX() < at.getX() - 3 && homing.getZ() > at.getZ() + 2, homing.position().toString());
        Play.settle();
    }
}
