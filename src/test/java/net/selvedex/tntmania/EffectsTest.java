/*
 * Drives kinds of each group against the one shared server level from Play and checks what
 * changed. Each test builds stone ground at its own coordinates so the tests' worlds do not
 * overlap. Within a test, kinds often run one after another on the same ground, so later checks
 * depend on what earlier kinds left behind. Sounds, particles and explosions are checked through
 * L.log, counted from a mark m taken just before.
 */
package net.selvedex.tntmania;

import static net.selvedex.tntmania.Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.selvedex.tntmania.catalog.*;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.entity.projectile.throwableitemprojectile.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

/** What each group of kinds does to a small world built for it (job 5). */
class EffectsTest {
    private static final ServerLevel L = LEVEL;

    /**
     * getValue throws if the block at p has no AGE_7 property, so this only suits crops such as
     * wheat.
     */
    private static int age(BlockPos p) { return L.getBlockState(p).getValue(BlockStateProperties.AGE_7); }

    /**
     * AABB(c) is the one-block box at c, and inflate(r) grows every side by r, so r = 12 searches
     * a 25-block cube centred on the block.
     */
    private static <T extends Entity> List<T> near(Class<T> type, BlockPos c, double r) { return L.getEntitiesOfClass(type, new AABB(c).inflate(r)); }

    /**
     * Filters by registered entity type rather than by class, so "zombie" counts zombies only, not
     * every monster.
     */
    private static List<Entity> of(String type, BlockPos c) { return near(Entity.class, c, 12).stream().filter(e -> e.getType() == Ids.entity(type)).toList(); }

    /**
     * Entities gathered on every tick into a set, so ones that exist for only a few ticks, such as
     * lightning bolts, are still counted once each.
     */
    private static Set<Entity> seen(Class<? extends Entity> type, BlockPos c, int ticks) {
        Set<Entity> all = new HashSet<>();
        for (int i = 0; i < ticks; i++) {
            GAME.tick();
            all.addAll(near(type, c, 12));
        }
        return all;
    }

    /** The row {@code t} with another count and {@code what}. */
    private static TntType with(TntType t, int count, String what) {
        // A copy of every field but count and what, the seventh and eighth components, so a test
        // can run a row with a changed amount or payload.
        return new TntType(t.index(), t.group(), t.id(), t.name(), t.kind(), t.size(), count, what,
                t.fuse(), t.colour(), t.label(), t.recipe(), t.about());
    }

    private static List<Integer> stacks(String item, BlockPos c) {
        // Item counts within 3 blocks, sorted so the comparison does not depend on spawn order;
        // two stacks of 4 and 16 compare as [4, 16].
        return near(ItemEntity.class, c, 3).stream().filter(e -> e.getItem().is(Ids.item(item))).map(e -> e.getItem().getCount()).sorted().toList();
    }

    @Test
    void blastsBreakBurnCarveSoundAndSelectByFilter() {
        BlockPos c = new BlockPos(-100, 64, 90);
        ground(c, 16, 6, "stone");
        go("ember_tnt", c);
        // 17·17·6 is every block in a 17×17 area (2·8+1 across) six layers deep, so ember_tnt
        // broke no stone in that area yet still set fire.
        assertTrue(count(c, 8, "stone") == 17 * 17 * 6 && count(c, 6, "fire") > 0);

        ground(c, 16, 6, "stone");
        put(c, "0 -4 0 obsidian");
        LivingEntity cow = mob("cow", c.offset(10, 0, 0));
        go("inferno_tnt", c);
        // The obsidian at −4 survives while the stone above it at −3 is gone.
        has(c, "0 -3 0 air; 0 -4 0 obsidian");
        // The cow 10 blocks east is hurt and thrown past 11. No fire within 5 blocks but some
        // within 14 means the fire lies in a ring away from the centre.
        assertTrue(cow.getHealth() < 20 && cow.getX() > c.getX() + 11 && count(c, 5, "fire") == 0 && count(c, 14, "fire") > 0);

        int m = L.log.size();
        go("dud_tnt", c);
        run("scare_tnt", c);
        // Fifteen ticks are not enough for the wither sound, which is logged only once settle has
        // run, so scare plays its sounds over time.
        for (int i = 0; i < 15; i++) GAME.tick();
        assertEquals(List.of(1L, 1L, 1L, 1L, 0L), List.of(logged(m, "sound ext"), logged(m, "particles large_smoke"),
                logged(m, "sound creeper"), logged(m, "sound ambient"), logged(m, "sound wither")));
        settle();
        assertEquals(1, logged(m, "sound wither"));

        ground(c, 16, 6, "stone");
        // Setup for three kinds at once: ripe (age 7) and young (age 3) wheat on farmland, a water
        // source, waterlogged leaves, and a vertical run of coal ore from −2 to −4.
        put(c, "-2 -1 0 farmland; -3 -1 0 farmland; -2 0 0 wheat[age=7]; -3 0 0 wheat[age=3]; 2 -1 0 water;"
                + " 3 0 0 oak_leaves[waterlogged=true]; 0 -2 2 coal_ore; 0 -3 2 coal_ore; 0 -4 2 coal_ore");
        for (String id : List.of("harvest_tnt", "drain_tnt", "ore_harvest_tnt")) go(id, c);
        // Ripe wheat is back at the default age while the young one keeps age 3. The water is
        // gone, the leaves lose their water, and the coal run is cleared while the stone beside it
        // stays.
        has(c, "-2 0 0 wheat; -3 0 0 wheat[age=3]; 2 -1 0 air; 3 0 0 oak_leaves; 0 -3 2 air; 1 -3 2 stone");
        BlockPos crop = c.offset(-2, 0, 0);
        // Ripe wheat yields one wheat and one seed stack at its spot, and the three coal ore
        // blocks arrive as one stack of 3.
        assertEquals(List.of(List.of(1), List.of(1), List.of(3)), List.of(stacks("wheat", crop), stacks("wheat_seeds", crop), stacks("coal_ore", c)));
        put(c, "2 -1 0 tntmania:dud_tnt");
        m = L.log.size();
        go("miner_tnt", c);
        assertTrue(near(ItemEntity.class, c, 8).stream().filter(e -> e.getItem().is(Ids.item("stone"))).count() > 50);
        // One large_smoke line and no dropped dud_tnt item show that the dud placed at 2 −1 0 was
        // lit by the miner, not mined.
        assertTrue(logged(m, "particles large_smoke") == 1 && stacks("tntmania:dud_tnt", c.offset(2, -1, 0)).isEmpty(), "struck TNT is lit, not dropped");
    }

    @Test
    void diggingCarvesItsShapeWithinTheWorldAndGravityMovesBlocks() {
        BlockPos c = new BlockPos(100, 64, 90);
        ground(c, 12, 6, "stone");
        go("cube_tnt", c);
        assertEquals(0, count(c, 4, s -> !s.isAir()));
        // Nothing remains within 4 of the centre, but stone at 5 below is left: the cube has a
        // fixed reach.
        has(c, "5 -1 0 stone");

        BlockPos v = new BlockPos(100, 0, 70);
        // Stone at world bottom (−64), at 0 and at the top (319) in the shaft column, plus a
        // second column 3 blocks east as a control.
        put(v, "0 -64 0 stone; 0 0 0 stone; 0 319 0 stone; 3 -64 0 stone; 3 319 0 stone");
        go("void_shaft_tnt", v.above(64));
        // The whole column from −64 to 319 is cleared while the control column 3 blocks east keeps
        // both ends.
        has(v, "0 -64 0 air; 0 0 0 air; 0 319 0 air; 3 -64 0 stone; 3 319 0 stone");

        BlockPos t = new BlockPos(100, 64, 100);
        for (int x = 1; x <= 50; x++) put(t, x + " 0 0 stone; " + x + " 2 0 stone");
        // Called directly to give the tunnel a heading, EAST, which placement would otherwise take
        // from the player.
        Effects.run(L, Catalog.get("long_tunnel_tnt"), t, Direction.EAST, null);
        settle();
        // Stone rows at y 0 and 2 from x 1 to 50: the tunnel clears through x 43 and stops with x
        // 44 untouched.
        has(t, "43 0 0 air; 43 2 0 air; 44 0 0 stone; 44 2 0 stone");

        BlockPos g = new BlockPos(100, 64, 115);
        ground(g, 6, 2, "stone");
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) put(g, x + " 6 " + z + " sand");
        go("gravity_tnt", g.above(6));
        // Waits at most 100 ticks for all falling blocks to land before counting.
        GAME.tickUntil(() -> entities(FallingBlockEntity.class).isEmpty(), 100);
        // All 9 sand blocks of the 3×3 layer at height 6 have fallen to within 1 of g.
        assertEquals(9, count(g, 1, "sand"));
        run("anti_gravity_tnt", g);
        GAME.tick();
        // One tick after anti gravity, more than 10 falling blocks already move upward faster than
        // 0.5.
        assertTrue(entities(FallingBlockEntity.class).stream().filter(e -> e.getDeltaMovement().y > 0.5).count() > 10);
        has(g, "0 -1 0 air");
    }

    @Test
    void materialsTurnIntoOreSurfaceFireIceLightAndGrowth() {
        BlockPos c = new BlockPos(-50, 64, 90);
        ground(c, 14, 9, "stone");
        // Layers of deepslate at −8 and netherrack at −6 under the stone, so ore kinds can pick
        // the ore that fits each host block.
        for (int x = -6; x <= 6; x++) for (int z = -6; z <= 6; z++) put(c, x + " -8 " + z + " deepslate; " + x + " -6 " + z + " netherrack");
        go("coal_ore_tnt", c);
        go("nether_ore_tnt", c);
        // The product is above 0 only when all three factors are: stone, deepslate and nether ores
        // must each have appeared.
        assertTrue(count(c, 5, "coal_ore") * count(c, 8, "deepslate_coal_ore") * (count(c, 8, "nether_gold_ore") + count(c, 8, "nether_quartz_ore")) > 0);

        go("garden_tnt", c);
        // 81 = 9×9 grass blocks in the layer just below c, within radius 4.
        assertEquals(81, count(c.above(-1), 4, "grass_block"));
        assertTrue(count(c, 10, "poppy") + count(c, 10, "dandelion") > 20);
        put(c, "3 -1 0 farmland; 3 0 0 wheat; -3 0 0 oak_sapling; 0 0 5 air");
        go("grow_tnt", c);
        go("tree_tnt", c.offset(0, 0, 5));
        // Wheat placed at age 0 has grown at least two stages.
        assertTrue(age(c.offset(3, 0, 0)) >= 2);
        has(c, "-3 0 0 oak_log; 0 3 5 oak_log");

        BlockPos f = new BlockPos(-50, 64, 115);
        ground(f, 8, 2, "stone");
        LivingEntity zombie = mob("zombie", f.offset(2, 0, 0));
        go("firebomb_tnt", f);
        var fires = find(f, 8, "fire");
        // Fire lies only at y 64, on top of the floor, and the zombie 2 blocks away is burning.
        assertTrue(!fires.isEmpty() && fires.stream().allMatch(p -> p.getY() == 64) && zombie.getRemainingFireTicks() > 0);
        put(f, "3 -1 3 water; -3 -1 3 lava");
        go("freeze_tnt", f);
        // The water source became ice and the lava became obsidian.
        has(f, "3 -1 3 ice; -3 -1 3 obsidian");
        assertTrue(count(f, 8, "fire") == 0 && count(f, 8, "snow") > 50);
        // The fire is put out, there is wide snow, the zombie is frozen for over 200 ticks, and
        // slowness has amplifier 2, that is level III.
        assertTrue(zombie.getTicksFrozen() > 200 && zombie.getEffect(Ids.effect("slowness")).getAmplifier() == 2);
        go("lava_tnt", f.above(8));
        assertTrue(count(f.above(8), 4, "lava") > 200);

        BlockPos t = new BlockPos(-50, 64, 65);
        ground(t, 8, 2, "stone");
        // A stone roof at y 68 over a 13×13 area, so torches must choose the floor.
        for (int x = -6; x <= 6; x++) for (int z = -6; z <= 6; z++) put(t, x + " 4 " + z + " stone");
        go("torch_tnt", t);
        var torches = find(t, 12, "torch");
        // x + 50 and z − 65 are offsets from t, so every torch stands on the floor at y 64 within
        // 6 blocks of t on both axes.
        assertTrue(!torches.isEmpty() && torches.stream().allMatch(p -> p.getY() == 64 && Math.max(Math.abs(p.getX() + 50), Math.abs(p.getZ() - 65)) <= 6));
        go("glassify_tnt", t);
        has(t, "0 -1 0 glass; 0 4 0 glass");
        // Glassify changed floor and roof but left every torch where it was.
        assertEquals(torches, find(t, 12, "torch"));
    }

    @Test
    void buildingsStandWithTheirBlockPropertiesAndEveryOneBuilds() {
        // Ids.PROBLEMS must not grow while buildings are placed.
        int problems = Ids.PROBLEMS.size();
        BlockPos sky = new BlockPos(0, 200, 90);
        var checks = Map.of("stairway", "0 0 -1 oak_stairs[facing=north]", "maze", "-12 0 12 oak_leaves[persistent=true]",
                "snowman", "0 12 2 carved_pumpkin[facing=south]");
        for (String name : Builds.NAMES) {
            // These buildings need ground or a precise check and are each built on their own plot
            // below.
            if (name.matches("house|tower|farm|railway|portal|island|minefield|cage")) continue;
            // Built in the air at y 200, with no ground, so each build can only stand on what it
            // places itself.
            var d = go(name + "_tnt", sky);
            assertTrue(d.error == null && d.blocks > 0, name);
            if (checks.containsKey(name)) has(sky, checks.get(name));
        }
        assertEquals(problems, Ids.PROBLEMS.size());
        has(build("house", 0, 105), "0 0 3 oak_door[facing=north,half=lower]; 0 1 3 oak_door[half=upper]; 2 0 -1 red_bed[part=foot];"
                + " 2 0 -2 red_bed[part=head]; -2 0 -2 chest[facing=south]; -2 0 0 furnace[facing=east]");
        has(build("tower", 20, 105), "0 5 -1 ladder[facing=south]");
        BlockPos f = build("farm", -20, 105);
        has(f, "1 -1 1 farmland[moisture=7]; 0 -1 0 water; 0 0 5 oak_fence_gate[facing=north]");
        assertTrue(age(f.offset(1, 0, 1)) <= 3);
        has(build("railway", 20, 75), "0 0 -1 powered_rail[shape=north_south,powered=true]; 0 -1 -1 redstone_block; 0 0 -2 rail");
        assertEquals(6, count(build("portal", 20, 120), 5, "nether_portal"));
        has(build("island", -20, 120), "4 30 0 grass_block; 0 31 0 oak_log");
        var plates = find(build("minefield", 0, 75), 8, "stone_pressure_plate");
        assertTrue(!plates.isEmpty() && plates.stream().allMatch(p -> count(p.below(), 0, "tnt") == 1));

        BlockPos k = new BlockPos(0, 64, 120);
        ground(k, 8, 2, "stone");
        mob("zombie", k);
        go("cage_tnt", k);
        // The 3×3×3 cube around k.above(1) spans y 64 to 66. Its 27 cells minus the two air cells
        // where the zombie stands give 3·8+1 = 25 iron bars.
        assertEquals(3 * 8 + 1, count(k.above(1), 1, s -> s.is(Ids.block("iron_bars"))));
        has(k, "0 0 0 air; 0 1 0 air");
    }

    /**
     * Lays its own 8-wide stone plot at y 64 and sets off the build there, returning the centre
     * for offset checks.
     */
    private static BlockPos build(String name, int x, int z) {
        BlockPos p = new BlockPos(x, 64, z);
        ground(p, 8, 2, "stone");
        go(name + "_tnt", p);
        return p;
    }

    @Test
    void creaturesAppearTakeEffectsAndAreMovedAndChanged() {
        BlockPos c = new BlockPos(-100, 64, -30);
        ground(c, 18, 2, "stone");
        var player = player();
        // The player stands 2 blocks south of the centre, inside the area of each creature kind.
        player.snapTo(c.getX() + 0.5, 64, c.getZ() + 2.5);
        Animal cow = mob("cow", c.offset(3, 0, 0));
        go("zombie_tnt", c.above(3));
        // Spawned from 3 above, all five zombies end up standing on the floor at y 64.
        assertTrue(of("zombie", c).size() == 5 && of("zombie", c).stream().allMatch(e -> e.getY() == 64));
        go("charged_creeper_tnt", c);
        assertTrue(of("creeper", c).size() == 2 && of("creeper", c).stream().allMatch(e -> ((Creeper) e).isPowered()));
        go("butcher_tnt", c);
        // Butcher removes both zombies and creepers but spares the cow and the player.
        assertTrue(of("zombie", c).isEmpty() && of("creeper", c).isEmpty() && cow.isAlive() && player.isAlive());

        go("strength_tnt", c);
        var strength = Ids.effect("strength");
        // Amplifier 1 is Strength II; a duration above 1190 ticks means close to a full minute
        // remains.
        assertTrue(cow.getEffect(strength).getAmplifier() == 1 && cow.getEffect(strength).getDuration() > 1190);
        assertEquals(0, player.getEffect(Ids.effect("resistance")).getAmplifier());
        go("milk_tnt", c);
        go("love_tnt", c);
        go("burn_tnt", c);
        // Milk cleared the strength effect, love put the cow in love, and burn set 100 fire ticks
        // on the cow but none on the player.
        assertTrue(cow.getEffect(strength) == null && cow.isInLove() && cow.getRemainingFireTicks() == 100 && player.getRemainingFireTicks() == 0);

        run("giant_tnt", c);
        for (int i = 0; i < 600; i++) GAME.tick();
        run("giant_tnt", c);
        for (int i = 0; i < 601; i++) GAME.tick();
        // The first giant started at tick 0 and the second at tick 600. After 1201 ticks the first
        // minute of 1200 has passed, yet the cow keeps scale 2.
        assertEquals(2.0, cow.getAttribute(Attributes.SCALE).getValue(), "the second one lasts its own minute");
        settle();
        assertEquals(1.0, cow.getAttribute(Attributes.SCALE).getValue());
        go("push_tnt", c);
        assertTrue(cow.getDeltaMovement().x > 1);
        player.snapTo(c.getX() + 0.5, 69, c.getZ() + 0.5);
        go("teleport_tnt", c);
        // Teleport brings the player from 5 blocks up down to the floor at y 64.
        assertEquals(64, player.getY());
    }

    @Test
    void itemsArePulledCleanedAwardedAndDropped() {
        BlockPos c = new BlockPos(-50, 64, -30);
        ground(c, 12, 2, "stone");
        L.addFreshEntity(new ItemEntity(L, c.getX() + 6.5, 64, c.getZ() + 4.5, new ItemStack(Ids.item("arrow"), 3)));
        ExperienceOrb.award(L, new Vec3(c.getX() - 5.5, 64, c.getZ() + 3.5), 10);
        run("magnet_tnt", c);
        var pulled = L.getEntities(null, new AABB(c).inflate(12), e -> e instanceof ItemEntity || e instanceof ExperienceOrb);
        // Three entities are pulled: the arrow stack and the orbs made by award, all ending at one
        // spot above the centre.
        assertTrue(pulled.size() == 3 && pulled.stream().allMatch(e -> e.distanceToSqr(new Vec3(c.getX() + 0.5, 64.3625, c.getZ() + 0.5)) < 1e-6));
        go("clean_tnt", c);
        // Clean removes item entities but leaves the two experience orbs.
        assertTrue(near(ItemEntity.class, c, 12).isEmpty() && near(ExperienceOrb.class, c, 12).size() == 2);
        go("xp_tnt", c);
        // The 10 experience already there plus 50 from xp_tnt.
        assertEquals(10 + 50, near(ExperienceOrb.class, c, 12).stream().mapToInt(ExperienceOrb::getValue).sum());

        TntType t = Catalog.get("ammo_tnt");
        Effects.run(L, with(t, t.count(), "snowball*20,bone*150"), c, Direction.NORTH, null);
        // A stack holds at most 16 snowballs and 64 bones, so 20 snowballs split 16 + 4 and 150
        // bones split 64 + 64 + 22.
        assertEquals(List.of(List.of(4, 16), List.of(22, 64, 64)), List.of(stacks("snowball", c), stacks("bone", c)));
        assertEquals(3, near(FireworkRocketEntity.class, c, 3).size());
    }

    @Test
    void theSkyStrikesRainsThrowsAndTurnsWeatherAndTime() {
        BlockPos c = new BlockPos(50, 64, -30);
        ground(c, 20, 8, "stone");
        run("lightning_tnt", c);
        var bolts = seen(LightningBolt.class, c, 12);
        assertTrue(bolts.size() == 3 && bolts.stream().allMatch(b -> b.getY() == 64));
        run("storm_tnt", c);
        assertTrue(L.isThundering());
        go("rain_tnt", c);
        run("night_tnt", c);
        assertTrue(L.isRaining() && !L.isThundering() && L.getDayTime() == 13000);

        TntType t = Catalog.get("tnt_rain_tnt");
        Effects.run(L, with(t, 1, t.what()), c, Direction.NORTH, null);
        // With count 1 the grid has one cell, straight over the centre 45 blocks up.
        assertEquals(1, near(PrimedTnt.class, c.above(45), 1).size(), "a grid of one falls over the centre");
        run("tnt_rain_tnt", c);
        assertEquals(10, near(PrimedTnt.class, c.above(45), 13).size());
        go("anvil_rain_tnt", c);
        // Waits up to 200 ticks for every falling anvil within 60 to land.
        GAME.tickUntil(() -> near(FallingBlockEntity.class, c, 60).isEmpty(), 200);
        assertEquals(16, count(c, 16, "anvil"));
        int m = L.log.size();
        run("mirv_tnt", c);
        var pieces = near(PrimedTnt.class, c, 2);
        // Five pieces start near the centre, each carrying the x2_tnt state and moving upward.
        assertTrue(pieces.size() == 5 && pieces.stream().allMatch(e -> e.getBlockState().is(TntMania.BLOCKS.get("x2_tnt")) && e.getDeltaMovement().y > 0.4));
        settle();
        // One explosion of 3.0 and five of 6.0 once every piece has gone off.
        assertTrue(logged(m, "explosion 3.0") == 1 && logged(m, "explosion 6.0") == 5);
        run("firework_tnt", c);
        // Ten rockets over 25 ticks, since they are not all present on one tick.
        assertEquals(10, seen(FireworkRocketEntity.class, c, 25).size());
        run("snowball_tnt", c);
        run("egg_tnt", c);
        assertTrue(near(Snowball.class, c, 2).size() == 30 && near(ThrownEgg.class, c, 2).size() == 20);
    }

    @Test
    void arrangementsGoOffInRowsRingsHopsAndShocks() {
        BlockPos c = new BlockPos(100, 64, -30);
        ground(c, 24, 4, "stone");
        int m = L.log.size();
        go("chain_tnt", c);
        // Five size-4 explosions along x 100.5, y 64.5 at negative z, the last one at z −48.5,
        // north of the centre.
        assertTrue(logged(m, "explosion 4.0 at 100.5 64.5 -") == 5 && L.log.getLast().equals("explosion 4.0 at 100.5 64.5 -48.5"));

        BlockPos h = c.offset(-12, 0, 12);
        m = L.log.size();
        run("hop_tnt", h);
        var hop = near(PrimedTnt.class, h, 2).get(0);
        // The first hop keeps the hop_tnt state and carries a tag with the hops left.
        assertTrue(hop.entityTags().contains("tntmania_hops_2") && hop.getBlockState().is(TntMania.BLOCKS.get("hop_tnt")));
        settle();
        // The first blast and its hops give three size-3 explosions.
        assertEquals(3, logged(m, "explosion 3.0"));

        m = L.log.size();
        go("wave_tnt", c.offset(10, 0, -8));
        go("spiral_tnt", c.offset(-12, 0, -12));
        // 7 + 15 + 12 = 34 size-3 explosions from wave and spiral together.
        assertEquals(7 + 15 + 12, logged(m, "explosion 3.0"));

        BlockPos q = c.offset(12, 0, 14);
        Entity cow = mob("cow", q.offset(6, 0, 0));
        // A tick after spawning lets the cow settle before the quake hits.
        GAME.tick();
        run("quake_tnt", q);
        GAME.tick();
        // The cow 6 blocks east is thrown upward within one tick.
        assertTrue(cow.getDeltaMovement().y > 0.2);
        settle();

        m = L.log.size();
        BlockPos f = c.offset(-14, 0, -2);
        run("rocket_tnt", f);
        assertTrue(logged(m, "explosion 5.0") == 1 && near(FireworkRocketEntity.class, f, 2).size() == 5);
        m = L.log.size();
        put(c, "16 0 0 oak_log; 17 -1 0 water");
        var d = go("random_tnt", c.offset(16, 0, 0));
        // The random kind passes if it reports no error and either changed something or logged at
        // least one line.
        assertTrue(d.error == null && (d.total() > 0 || L.log.size() > m));
    }
}
