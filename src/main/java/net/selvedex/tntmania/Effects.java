/*
 * Turns a TNT detonation into world changes: `detonate` (from a lit `PrimedTnt`) and `run` (from
 * code) each build a `Detonation`, record it in `last`, and call `apply` inside a catch that hands
 * any `Throwable` to `Jobs.fail`. `apply` switches on the type's `Kind` and reads the type's `n`,
 * `size`, `count` and `what` fields, whose meaning differs from kind to kind. Each case either
 * acts inline or hands off to a helper such as `bigBlast`, `select`, `convert`, `ore`, `surface`,
 * `freeze`, `trees`, `mobs`, `potion` or `rain`. Shared helpers (`pop`, `carve`, `corridor`,
 * `blast`, `drop`, `fireworks`, `command`) do the common steps and raise the detonation's counters
 * `blocks`, `touched`, `spawned` and `actions`. Delayed steps are queued with `d.later` and
 * capture the same `Detonation`, so they use its centre, owner and random source. `check` walks
 * the catalog separately and reports names that do not resolve.
 */
package net.selvedex.tntmania;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.selvedex.tntmania.catalog.Catalog;
import net.selvedex.tntmania.catalog.Kind;
import net.selvedex.tntmania.catalog.TntType;
import net.selvedex.tntmania.mixin.CreeperAccessor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/**
 * What each type of TNT does when it goes off.
 */
public final class Effects {
    /**
     * Holds only static members; the private constructor keeps any instance from being made.
     */
    private Effects() {}

    /**
     * Shared air state, used by the water filter in select, by freeze to put out fire, and by
     * trees to clear plants from a spot.
     */
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /** Tag prefix that carries how many hops a bouncing TNT has left. */
    private static final String HOPS = "tntmania_hops_";

    /** Blocks at least this blast resistant survive a big blast. */
    private static final float BLAST_PROOF = 600.0f;

    /** Id of the scale modifier. Removed again when it ends. */
    private static final Identifier SCALE = Identifier.fromNamespaceAndPath(TntMania.ID, "scale");

    /**
     * The four horizontal directions only, used by the cross variant of TUNNEL to dig one corridor
     * toward each side; up and down are left out on purpose, since corridor builds its box from
     * horizontal step vectors.
     */
    private static final List<Direction> SIDES =
        List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    /** The detonation that most recently went off. */
    public static Detonation last;

    // ---- Where a detonation starts -------------------------------------------

    /** A lit piece of TNT goes off. */
    public static Detonation detonate(PrimedTnt tnt, ModTntBlock block) {
        // Only a server level can change blocks and spawn entities, so for any other level the
        // call returns null and nothing happens.
        if (!(tnt.level() instanceof ServerLevel level)) return null;
        // With the TNT gamerule turned off, the method returns null before a Detonation is built,
        // so last is left unchanged as well.
        if (!level.getGameRules().get(GameRules.TNT_EXPLODES)) return null;

        // The carried block state supplies the facing used by directional kinds such as TUNNEL,
        // TRENCH, STAIRS_DOWN, CHAIN and HOP.
        BlockState state = tnt.getBlockState();
        // getY(0.0625) is the entity's feet plus one sixteenth of its height, so the centre sits
        // just above its base, at its x and z.
        Vec3 c = new Vec3(tnt.getX(), tnt.getY(0.0625), tnt.getZ());
        // BlockPos.containing floors each coordinate; lifting by 0.3 means an entity whose feet
        // are slightly below a block boundary still maps to the block above that boundary.
        BlockPos at = BlockPos.containing(tnt.getX(), tnt.getY() + 0.3, tnt.getZ());

        // The entity's owner and the entity itself go into the detonation; run from code passes
        // null in the entity slot instead.
        Detonation d = new Detonation(
            level,
            block.type,
            at,
            c,
            state.getValue(ModTntBlock.FACING),
            tnt.getOwner(),
            tnt);
        // The Detonation is returned after run so callers can read its counters or the queued work
        // it holds.
        run(d, block.type);
        return d;
    }

    /**
     * Runs a piece of TNT from code, without a lit entity.
     */
    public static Detonation run(ServerLevel level, TntType type, BlockPos at, Direction facing, LivingEntity who) {
        // Without an entity, the centre is the block's horizontal middle, one sixteenth above its
        // floor: at (10, 64, -3) it is (10.5, 64.0625, -2.5), which matches what detonate computes
        // for a TNT resting on that block.
        Vec3 c = new Vec3(at.getX() + 0.5, at.getY() + 0.0625, at.getZ() + 0.5);
        // With null in the entity slot there is no lit TNT whose tags or identity later steps can
        // read.
        Detonation d = new Detonation(level, type, at, c, facing, who, null);
        run(d, type);
        return d;
    }

    private static void run(Detonation d, TntType type) {
        // last is set before apply, so it names this detonation even if apply throws partway;
        // RANDOM's nested apply does not go through run and leaves last as it is.
        last = d;
        // Any Throwable, errors included, is caught and passed to Jobs.fail together with the
        // detonation, so one failing effect does not propagate to the caller.
        try {
            apply(d, type);
        } catch (Throwable t) {
            Jobs.fail(d, t);
        }
    }

    // ---- What each kind does ---------------------------------------------------

    private static void apply(Detonation d, TntType type) {
        // Copied into a local so the many lambdas below can use it directly.
        var level = d.level;
        // n is the type's integer reach, used as a half-width for boxes and scans, while size() is
        // the real-valued radius used for spheres and disks.
        int n = type.n();
        // minDy and maxDy are the distances from the detonation height to the world's bottom and
        // top, so shapes reaching the build limits can be given relative bounds. With minY -64,
        // maxY 320 and at.y 70 they are -134 and 250.
        int minDy = level.getMinY() - d.at.getY();
        int maxDy = level.getMaxY() - d.at.getY();

        // The size, count and what fields mean different things per kind (a radius or power, a
        // number of items, odds, seconds, or a word or catalog list name), so each case parses
        // them for itself.
        switch (type.kind()) {
            // ---- blasts ------------------------------------------------------
            case BLAST -> blast(d, d.center, (float) type.size(), type.what().contains("fire"), !type.what().contains("noblocks"));

            // SPHERE skips the vanilla explosion and carves its sphere directly; bigBlast also
            // does its own damage and knockback.
            case SPHERE -> bigBlast(d, type);

            // A dud: only a fizzle sound and smoke. It still counts as one action, so the
            // detonation records that something ran.
            case NOTHING -> {
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.BLOCKS, 1.0f, 0.8f);
                level.sendParticles(ParticleTypes.LARGE_SMOKE,
                    d.center.x, d.center.y + 0.5, d.center.z, 30, 0.3, 0.3, 0.3, 0.02);
                d.actions++;
            }
            // Three sounds spread over 35 ticks: one right away, then two queued with d.later at
            // 15 and 35 ticks, both played at the same centre.
            case SOUND -> {
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.CREEPER_PRIMED, SoundSource.BLOCKS, 2.0f, 0.6f);
                // The lambda captures level and d; it runs later from the detonation's queue, not
                // here.
                d.later(15, () -> level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.AMBIENT_CAVE.value(), SoundSource.BLOCKS, 3.0f, 1.0f));
                d.later(35, () -> level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.WITHER_SPAWN, SoundSource.BLOCKS, 0.6f, 1.4f));
                // Note particles only; nothing in the world is changed.
                level.sendParticles(ParticleTypes.NOTE,
                    d.center.x, d.center.y + 1, d.center.z, 20, 1, 1, 1, 1);
                d.actions++;
            }
            // Removes blocks matching the filter named in what; see select.
            case SELECT -> select(d, type);

            // ---- empty shapes ----------------------------------------------
            case SHAFT -> {
                // pop is only the bang and emitter particle; the carving that follows is what
                // changes the world.
                pop(d);
                // what picks the direction: "up" digs from the TNT's level to the world top,
                // "both" from bottom to top, and anything else from the bottom up to the TNT's
                // level.
                boolean up = type.what().equals("up"), both = type.what().equals("both");
                // The shaft is 2n+1 columns square: with n = 1 it is 3x3, whose outer ring of 8
                // columns is the edge and whose single centre column is interior.
                d.box(-n, up ? 0 : minDy, -n, n, up || both ? maxDy : 0, n, (pos, x, y, z) -> {
                    // A column is on the edge when either horizontal offset equals n in absolute
                    // value.
                    boolean edge = Math.abs(x) == n || Math.abs(z) == n;
                    // Interior columns skip their neighbours' shape updates, as bigBlast's core
                    // does. Edge columns update them.
                    carve(d, pos, edge ? Detonation.EDGE : Detonation.QUIET);
                });
            }
            case TUNNEL -> {
                // Like most carving kinds, the bang and particle come first, before any block
                // goes.
                pop(d);
                // Each corridor is 2n+1 wide, starts one block ahead and runs to count blocks
                // ahead along its face, and spans heights 0 to 2n above the TNT.
                for (var face : type.what().equals("cross") ? SIDES : List.of(d.facing))
                    corridor(d, face, n, 1, type.count(), 0, 2 * n);
            }
            case CHUNK -> {
                pop(d);
                // Shifting out the low four bits gives the chunk coordinate and also floors
                // negative values: x = -1 is in chunk -1.
                int cx = d.at.getX() >> 4, cz = d.at.getZ() >> 4;
                // The bounds are the first and last block of the chunk range cx-n to cx+n, written
                // as offsets from d.at. With at.x = 37 and n = 1: cx = 2, minX = 16 - 37 = -21,
                // maxX = 48 + 15 - 37 = 26.
                int minX = ((cx - n) << 4) - d.at.getX();
                int maxX = ((cx + n) << 4) + 15 - d.at.getX();
                int minZ = ((cz - n) << 4) - d.at.getZ();
                int maxZ = ((cz + n) << 4) + 15 - d.at.getZ();
                // The vertical range is the whole world height, using minDy and maxDy.
                d.box(minX, minDy, minZ, maxX, maxDy, maxZ, (pos, x, y, z) -> {
                    boolean rim = x == minX || x == maxX || z == minZ || z == maxZ;
                    carve(d, pos, rim ? Detonation.EDGE : Detonation.QUIET); // only the outer walls update their neighbours
                });
            }
            case CUBE -> {
                pop(d);
                // A full cube of side 2n+1, carved with client updates only, so neighbours get no
                // shape updates.
                d.box(-n, -n, -n, n, n, n, (pos, x, y, z) -> carve(d, pos, Block.UPDATE_CLIENTS));
            }
            case BOWL -> {
                pop(d);
                // size is the bowl's radius, count its depth below the TNT, and "cone" gives
                // straight sloping sides instead of a rounded floor.
                double r = type.size();
                int digdown = type.count();
                boolean cone = type.what().equals("cone");
                // The column callback decides for each (x, z) whether the column is dug and writes
                // its lowest and highest offsets into range; every dug column is cleared up to 8
                // above the TNT.
                d.scan(-n, -digdown, -n, n, 8, n, (x, z, range) -> {
                    // t is the column's horizontal distance as a fraction of the radius, and
                    // columns beyond the radius are skipped.
                    double t = Math.sqrt(x * x + z * z) / r;
                    if (t > 1.0) return false;
                    // Depth falls off as 1-t for a cone and 1-t² for a bowl. With radius 10, depth
                    // 6 and a column 5 away, t = 0.5: the bowl digs round(6 × 0.75) = 5 down and
                    // the cone round(3) = 3.
                    double rise = cone ? 1.0 - t : 1.0 - t * t;
                    // Negated because depth is measured downward from the TNT's level.
                    range[0] = -(int) Math.round(digdown * rise);
                    range[1] = 8;
                    return true;
                }, (pos, x, y, z) -> carve(d, pos, Block.UPDATE_CLIENTS), null);
            }
            case FLATTEN -> {
                pop(d);
                // FLATTEN passes 0 and maxDy where DISK passes count and 0, so here the columns
                // reach from the TNT's level to the world top.
                d.disk(type.size(), 0, maxDy, (pos, x, y, z) -> carve(d, pos, Block.UPDATE_CLIENTS));
            }
            case DISK -> {
                pop(d);
                // The disk extends count below the TNT and nothing above it.
                d.disk(type.size(), type.count(), 0, (pos, x, y, z) -> carve(d, pos, Block.UPDATE_CLIENTS));
            }
            case RING -> {
                pop(d);
                // major is the ring's radius and count its depth below the TNT; the scan box is
                // one larger than n, so a ring whose radius is close to n still fits inside it.
                double major = type.size();
                int thick = type.count();
                d.scan(-n - 1, -thick, -n - 1, n + 1, 3, n + 1, (x, z, range) -> {
                    double dist = Math.sqrt(x * x + z * z);
                    // A column belongs to the ring when its distance is at least major-1.5 and
                    // below major+0.5, a band two blocks wide: major 8 takes distances from 6.5 up
                    // to, but not including, 8.5.
                    if (dist < major - 1.5 || dist >= major + 0.5) return false;
                    // Each ring column is dug from count below to 3 above the TNT.
                    range[0] = -thick;
                    range[1] = 3;
                    return true;
                }, (pos, x, y, z) -> carve(d, pos, Block.UPDATE_CLIENTS), null);
            }
            case STAIRS_DOWN -> {
                pop(d);
                // side is the facing turned clockwise, and far from -1 to 1 makes every step three
                // blocks wide.
                Direction side = d.facing.getClockWise();
                for (int i = 1; i <= type.count(); i++) {
                    for (int far = -1; far <= 1; far++) {
                        for (int tall = 0; tall <= 3; tall++) {
                            // Step i sits i blocks ahead and i blocks lower, and clears four
                            // blocks of headroom, from i below to 3-i above. For i = 2 the offsets
                            // run from -2 to +1.
                            BlockPos pos =
                                d.at.relative(d.facing, i).relative(side, far).above(tall - i);
                            // Positions at or below the world bottom are skipped, so the lowest
                            // layer is never touched, and columns in chunks that are not loaded
                            // are passed over.
                            if (pos.getY() <= level.getMinY()) continue;
                            if (!level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) continue;
                            carve(d, pos, Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }

            // ---- solid shapes --------------------------------------------------
            case CHECKER -> {
                pop(d);
                // Parity of the absolute world coordinates, not the offsets, picks every other
                // block, so the pattern lines up with the world grid wherever the TNT goes off:
                // (1, 0, 0) has an odd sum and stays, (1, 1, 0) is even and is carved.
                d.sphere(type.size(), (pos, x, y, z) -> {
                    if (((pos.getX() + pos.getY() + pos.getZ()) & 1) == 0) carve(d, pos, Block.UPDATE_CLIENTS);
                });
            }
            case SHELL -> {
                pop(d);
                // hollow is (size-1)², and the sphere is walked at size+0.5. Only blocks at least
                // size-1 from the centre are carved, so with size 5 a shell from distance 4 to the
                // sphere's edge goes and the inner core stays.
                double hollow = (type.size() - 1.0) * (type.size() - 1.0);
                d.sphere(
                    type.size() + 0.5,
                    (pos, x, y, z) -> {
                        if (x * x + y * y + z * z >= hollow) carve(d, pos, Block.UPDATE_CLIENTS);
                    });
            }
            case TRENCH -> {
                pop(d);
                // what holds the trench's depth below the TNT, defaulting to 5 when it does not
                // parse; the int overload of number rounds the parsed double.
                int out = number(type.what(), 5);
                // The trench runs from one block ahead to count blocks ahead, is 2n+1 wide, and
                // spans from out below to 3 above the TNT.
                corridor(d, d.facing, n, 1, type.count(), -out, 3);
            }
            case BURROW -> {
                // The cursor starts at the TNT's own block and walks down at most count blocks, so
                // the blast goes off deeper in the ground.
                BlockPos.MutableBlockPos cursor = d.at.mutable();
                for (int step = 0; step < type.count() && cursor.getY() > level.getMinY() + 1; step++) {
                    // Air below counts as passable: the cursor walks through it without removing
                    // or counting anything.
                    var was = level.getBlockState(cursor.below());
                    if (!was.isAir() && !d.removable(was, cursor.below())) break;
                    // The cursor moves before removing, because was belongs to the block below the
                    // old cursor. The loop stops at the first block that may not be removed, or
                    // one above the world bottom, and the blast then goes off at the lowest point
                    // reached.
                    cursor.move(Direction.DOWN);
                    if (!was.isAir()) d.remove(cursor, was, Block.UPDATE_CLIENTS);
                }
                // The blast is centred horizontally in the lowest cell reached, 0.1 above its
                // floor, and breaks blocks without fire.
                blast(d, new Vec3(cursor.getX() + 0.5, cursor.getY() + 0.1, cursor.getZ() + 0.5),
                    (float) type.size(), false, true);
            }
            case DOME_CUT -> {
                pop(d);
                // Only the half at or above the TNT's height (y >= 0) is carved, which leaves a
                // domed hollow over intact ground.
                d.sphere(type.size(), (pos, x, y, z) -> {
                    if (y >= 0) carve(d, pos, Block.UPDATE_CLIENTS);
                });
            }

            // ---- replacing materials ---------------------------------------------
            case CONVERT -> convert(d, type);
            case SURFACE -> surface(d, type);
            case ORE -> ore(d, type);
            case FILL -> {
                pop(d);
                // what names the single block state to fill with; count is the percentage chance
                // for each block, and 0 or less means every block.
                var filling = Ids.state(type.what());
                // Liquids are placed with full updates, so neighbours are notified of them; other
                // fillers use client-only updates.
                boolean liquid = filling.getBlock() instanceof LiquidBlock;
                int odds = type.count() > 0 ? type.count() : 100;
                d.sphere(type.size(), (pos, x, y, z) -> {
                    var was = level.getBlockState(pos);
                    // Only replaceable blocks are filled, and blocks that already hold the filler
                    // are skipped so they do not add to the count.
                    if (was == filling || !was.canBeReplaced()) return;
                    // With count 30, nextInt(100) gives 0 to 99 and only the 30 values below 30
                    // pass.
                    if (odds < 100 && d.random.nextInt(100) >= odds) return;
                    if (level.setBlock(pos, filling, liquid ? Block.UPDATE_ALL : Block.UPDATE_CLIENTS))
                        d.blocks++;
                });
            }
            case FLOOD -> {
                pop(d);
                var water = Blocks.WATER.defaultBlockState();
                // Water fills only replaceable spots in a disk reaching count below the TNT.
                d.disk(type.size(), type.count(), 0, (pos, x, y, z) -> {
                    var was = level.getBlockState(pos);
                    // Existing water is skipped so it is not counted twice.
                    if (was == water || !was.canBeReplaced()) return;
                    if (level.setBlock(pos, water, Block.UPDATE_CLIENTS)) d.blocks++;
                });
            }
            case FIRE -> {
                pop(d);
                // count is the percentage chance for each air block; unlike FILL, 0 here means no
                // fire at all.
                int odds = type.count();
                d.sphere(type.size(), (pos, x, y, z) -> {
                    if (!level.getBlockState(pos).isAir() || d.random.nextInt(100) >= odds) return;
                    // canBePlacedAt decides whether the spot can hold fire, and getState chooses
                    // the fire state that suits the block beneath it.
                    if (!BaseFireBlock.canBePlacedAt(level, pos, Direction.UP)) return;
                    if (level.setBlock(pos, BaseFireBlock.getState(level, pos), Block.UPDATE_ALL))
                        d.blocks++;
                });
                // Every living entity in range except the owner burns for six seconds, and none of
                // them is counted.
                for (LivingEntity e : d.living(type.size())) {
                    if (e != d.owner) e.igniteForSeconds(6.0f);
                }
            }
            case FREEZE -> freeze(d, type);
            case TORCH -> {
                // size is the radius of the lit volume; the scan box is (2n+1) blocks on each
                // side, and limit is the squared radius.
                var torch = Ids.state("torch");
                double limit = type.size() * type.size();
                d.scan(-n, -n, -n, n, n, n, (x, z, range) -> {
                    // torches only go on a grid of every fifth column
                    if (Math.floorMod(d.at.getX() + x, 5) != 0
                        || Math.floorMod(d.at.getZ() + z, 5) != 0) return false;
                    // Each column's vertical range is how far the sphere reaches at that column:
                    // with size 10 and column offset (5, 0), across = 75 and climb = 8, so the
                    // column spans -8 to 8.
                    double across = limit - x * x - z * z;
                    if (across < 0) return false;
                    int climb = (int) Math.sqrt(across);
                    range[0] = -climb;
                    range[1] = climb;
                    return true;
                }, (pos, x, y, z) -> {
                    // A torch is placed only in air, on a block whose top face is sturdy.
                    if (!level.getBlockState(pos).isAir()) return;
                    BlockPos below = pos.below();
                    if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return;
                    // getMaxLocalRawBrightness takes the higher of block light and sky light, so
                    // open surfaces in daytime get no torches.
                    if (level.getMaxLocalRawBrightness(pos) >= 8) return; // already bright enough
                    if (level.setBlock(pos, torch, Block.UPDATE_CLIENTS)) d.blocks++;
                }, null);
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 2.0f, 1.0f);
            }

            // ---- building --------------------------------------------------------
            case BUILD -> {
                // Builds.build does all the placing; this case adds only the sound and the poof.
                Builds.build(d, type.what());
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.5f, 1.6f);
                level.sendParticles(
                    ParticleTypes.POOF, d.center.x, d.center.y + 1, d.center.z, 40, 2, 1, 2, 0.05);
            }
            case TREES -> trees(d, type);
            case BONEMEAL -> {
                // count is the number of bonemeal applications each plant gets, and at least one
                // is always given.
                int grows = Math.max(1, type.count());
                d.sphere(type.size(), (pos, x, y, z) -> {
                    var was = level.getBlockState(pos);
                    // Bonemealable blocks with a full collision shape, such as grass blocks, are
                    // skipped, so only plants and similar blocks get applications.
                    if (!(was.getBlock() instanceof BonemealableBlock) || was.isCollisionShapeFullBlock(level, pos)) return;
                    // A fixed copy of the position; the state there is read again on each step,
                    // because every application can change it.
                    BlockPos here = pos.immutable();
                    boolean grew = false;
                    for (int step = 0; step < grows; step++) {
                        var plant = level.getBlockState(here);
                        if (!(plant.getBlock() instanceof BonemealableBlock bonemealable)) break;
                        // The loop stops once the block is no longer a valid target, for example a
                        // crop that reaches full age before count runs out.
                        if (!bonemealable.isValidBonemealTarget(level, here, plant)) break;
                        // the grow chance is not rolled: every application grows
                        bonemealable.performBonemeal(level, d.random, here, plant);
                        grew = true;
                    }
                    // A plant adds one to blocks however many applications it got.
                    if (grew) {
                        d.blocks++;
                        level.sendParticles(
                            ParticleTypes.HAPPY_VILLAGER,
                            here.getX() + 0.5, here.getY() + 0.5, here.getZ() + 0.5,
                            4, 0.3, 0.3, 0.3, 0.0);
                    }
                });
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0f, 1.8f);
            }

            // ---- spawning / giving effects -----------------------------------------
            case MOB -> mobs(d, type);
            case POTION -> potion(d, type);

            // ---- moving things --------------------------------------------------
            case PUSH -> {
                pop(d);
                // size is the reach and count the force in tenths: count 15 gives force 1.5.
                double r = type.size();
                double force = type.count() / 10.0;
                // Every live, non-spectator entity in the box is considered, items and other
                // non-living entities too; the distance test below trims the box to a sphere.
                for (Entity e : level.getEntities((Entity) null, d.around(r), x -> x.isAlive() && !x.isSpectator())) {
                    Vec3 out = e.position().subtract(d.center);
                    double dist = out.length();
                    if (dist > r) continue;
                    // "up" pushes straight up, "in" pulls toward the centre with a small lift, and
                    // anything else pushes outward with a larger lift. The distance is floored at
                    // 0.1, so an entity at the centre causes no division by zero.
                    Vec3 way = switch (type.what()) {
                        case "up" -> new Vec3(0, 1, 0);
                        case "in" -> out.scale(-1.0 / Math.max(dist, 0.1)).add(0, 0.15, 0);
                        default -> out.scale(1.0 / Math.max(dist, 0.1)).add(0, 0.35, 0);
                    };
                    // Strength falls linearly with distance and never reaches zero, since it
                    // divides by r+1: with r 8, force 1.5 and an entity 4 away, the scale is 1.5 ×
                    // (1 - 4/9) ≈ 0.83.
                    e.push(way.scale(force * (1.0 - dist / (r + 1.0))));
                    e.hurtMarked = true; // without this, the server never tells anyone
                    d.touched++;
                }
            }
            case TELEPORT -> {
                for (LivingEntity e : d.living(type.size())) {
                    // Each entity gets up to eight random targets within count blocks horizontally
                    // and 8 vertically; the first target randomTeleport accepts wins, and entities
                    // with no success stay where they are.
                    for (int tries = 0; tries < 8; tries++) {
                        double x = e.getX() + (d.random.nextDouble() - 0.5) * 2 * type.count();
                        double z = e.getZ() + (d.random.nextDouble() - 0.5) * 2 * type.count();
                        double y = e.getY() + d.random.nextInt(17) - 8;
                        // The target height is clamped to one above the bottom and two below the
                        // top of the world.
                        y = Mth.clamp(y, level.getMinY() + 1, level.getMaxY() - 2);
                        if (e.randomTeleport(x, y, z, true)) {
                            d.touched++;
                            break;
                        }
                    }
                }
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 2.0f, 1.0f);
                level.sendParticles(ParticleTypes.PORTAL,
                    d.center.x, d.center.y + 1, d.center.z, 200,
                    type.size() / 2, 1, type.size() / 2, 0.5);
            }
            case BUTCHER -> {
                pop(d);
                for (LivingEntity e : d.living(type.size())) {
                    // Only entities implementing Enemy die; other living entities in range are
                    // left alone.
                    if (e instanceof Enemy) {
                        e.kill(level);
                        d.touched++;
                    }
                }
            }
            case LOVE -> {
                for (LivingEntity e : d.living(type.size())) {
                    // Only animals with age 0 are set in love: a negative age marks a baby and a
                    // positive one a breeding cooldown, and both are skipped.
                    if (!(e instanceof Animal animal) || animal.getAge() != 0) continue;
                    // The owner is credited as the breeding player only when it is a Player;
                    // otherwise null is passed.
                    animal.setInLove(d.owner instanceof Player p ? p : null);
                    d.touched++;
                }
                level.sendParticles(ParticleTypes.HEART,
                    d.center.x, d.center.y + 1, d.center.z, 60,
                    type.size() / 2, 1, type.size() / 2, 0.0);
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0f, 1.9f);
            }
            case MILK -> {
                for (LivingEntity e : d.living(type.size())) {
                    // All effects are cleared from every living entity in range, the owner
                    // included.
                    e.removeAllEffects();
                    d.touched++;
                }
                level.sendParticles(ParticleTypes.CLOUD,
                    d.center.x, d.center.y + 1, d.center.z, 80,
                    type.size() / 3, 1, type.size() / 3, 0.02);
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 2.0f, 1.0f);
            }
            case BURN -> {
                pop(d);
                for (LivingEntity e : d.living(type.size())) {
                    // Players are spared; count is the burn time in seconds.
                    if (e instanceof Player) continue;
                    e.igniteForSeconds(type.count());
                    d.touched++;
                }
            }
            case SCALE -> {
                // what holds the scale factor, and the modifier adds factor-1 as a multiplier on
                // the total: factor 2 adds 1.0 and doubles the size, while 0.5 adds -0.5 and
                // halves it.
                double factor = Double.parseDouble(type.what());
                var scaled = new AttributeModifier(SCALE, factor - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                // moved records exactly the entities changed here, so the later undo touches only
                // them.
                List<LivingEntity> moved = new ArrayList<>();
                for (LivingEntity e : d.living(type.size())) {
                    var attribute = e.getAttribute(Attributes.SCALE);
                    if (attribute == null) continue; // has no scale attribute
                    attribute.removeModifier(SCALE);
                    // replaces any earlier modifier of this id, so two of these never stack
                    attribute.addTransientModifier(scaled);
                    moved.add(e);
                    d.touched++;
                }
                // undone again after count seconds, unless a later one has replaced it since
                d.later(20 * type.count(), () -> {
                    for (LivingEntity e : moved) {
                        var attribute = e.getAttribute(Attributes.SCALE);
                        // Comparing by identity with this very modifier object leaves alone any
                        // newer modifier of the same id that a later detonation put in place.
                        if (attribute != null && attribute.getModifier(SCALE) == scaled) attribute.removeModifier(SCALE);
                    }
                });
                level.sendParticles(ParticleTypes.POOF,
                    d.center.x, d.center.y + 1, d.center.z, 60,
                    type.size() / 3, 1, type.size() / 3, 0.05);
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0f, factor > 1 ? 0.5f : 2.0f);
            }

            // ---- items -----------------------------------------------------------
            case MAGNET -> {
                // Items and experience orbs in the box are teleported to just above the centre and
                // stopped; all other entities are ignored.
                for (Entity e : level.getEntities((Entity) null, d.around(type.size()),
                        x -> x instanceof ItemEntity || x instanceof ExperienceOrb)) {
                    e.teleportTo(d.center.x, d.center.y + 0.3, d.center.z);
                    e.setDeltaMovement(Vec3.ZERO);
                    d.touched++;
                }
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.BLOCKS, 2.0f, 0.6f);
                d.actions++;
            }
            case CLEAN -> {
                // Every item entity in the box is discarded outright, and nothing drops.
                for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, d.around(type.size()))) {
                    e.discard();
                    d.touched++;
                }
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.BLOCKS, 1.5f, 1.5f);
                d.actions++;
            }
            case XP -> {
                // count is the total experience, which award splits into orbs; spawned rises by
                // one however many orbs there are.
                ExperienceOrb.award(level, d.center.add(0, 0.5, 0), type.count());
                level.playSound(null, d.center.x, d.center.y, d.center.z,
                    SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 1.0f, 1.0f);
                d.spawned++;
            }
            case LOOT -> {
                // what names a catalog list. With a positive count, that many entries are drawn at
                // random, repeats allowed; otherwise each entry drops once, in order.
                List<String> ids = Catalog.list(type.what());
                int loot = type.count() > 0 ? type.count() : ids.size();
                for (int i = 0; i < loot; i++) {
                    String spec =
                        type.count() > 0 ? ids.get(d.random.nextInt(ids.size())) : ids.get(i);
                    // An entry may end in *amount: "diamond*3" drops three diamonds, and an entry
                    // without a star drops one.
                    int star = spec.indexOf('*');
                    var item = Ids.item(star < 0 ? spec : spec.substring(0, star));
                    // An unknown item id is skipped, so a bad entry only loses its own drop.
                    if (item == null) continue;
                    drop(d, new ItemStack(item, star < 0 ? 1 : Integer.parseInt(spec.substring(star + 1))), true);
                }
                // Three celebratory rockets go up from the centre after the loot.
                fireworks(d, d.center, 3);
            }

            // ---- weather and sky --------------------------------------------------
            case LIGHTNING -> {
                // Bolts come count in all, three ticks apart starting on the next tick, each at a
                // random spot within size.
                for (int i = 0; i < type.count(); i++)
                    d.later(1 + i * 3, () -> {
                        Vec3 at = d.spot(type.size());
                        int x = Mth.floor(at.x), z = Mth.floor(at.z);
                        var bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
                        if (bolt == null) return;
                        // The bolt stands at the block centre, at the height d.surface gives for
                        // that column.
                        bolt.snapTo(x + 0.5, d.surface(x, z), z + 0.5);
                        level.addFreshEntity(bolt);
                        d.spawned++;
                    });
                // "thunder" also switches the weather through a server command.
                if (type.what().equals("thunder")) command(d, "weather thunder");
            }
            case RAIN_OF -> rain(d, type);
            case CLUSTER -> {
                // A power-3 vanilla blast comes first, then count pieces are flung out from the
                // centre.
                blast(d, d.center, 3.0f, false, true);
                // A what starting with @ names another registered TNT block for the pieces; if no
                // block is registered under that name, plain vanilla TNT is used.
                var nested = type.what().startsWith("@") && TntMania.BLOCKS.get(type.what().substring(1)) != null
                    ? TntMania.BLOCKS.get(type.what().substring(1)).defaultBlockState()
                    : null;
                for (int i = 0; i < type.count(); i++) {
                    double angle = d.random.nextDouble() * Math.PI * 2;
                    double speed = 0.25 + d.random.nextDouble() * 0.55;
                    // Each piece gets a random fuse of 30 to 59 ticks, a random horizontal
                    // direction at a speed of 0.25 to 0.8, and an upward speed of 0.45 to 0.9.
                    int fuse = 30 + d.random.nextInt(30);
                    PrimedTnt piece = nested != null
                        ? ModTntBlock.lit(level, d.center.x, d.center.y + 0.5, d.center.z, nested, d.owner, fuse)
                        : new PrimedTnt(level, d.center.x, d.center.y + 0.5, d.center.z, d.owner);
                    piece.setFuse(fuse);
                    piece.setDeltaMovement(Math.cos(angle) * speed, 0.45 + d.random.nextDouble() * 0.45, Math.sin(angle) * speed);
                    level.addFreshEntity(piece);
                    d.spawned++;
                }
            }
            case FIREWORK -> {
                // Rockets are two ticks apart, or three when there are more than 40, so 50 rockets
                // end with the last at tick 148.
                int spread = type.count() > 40 ? 3 : 2;
                for (int i = 0; i < type.count(); i++)
                    d.later(1 + i * spread, () -> {
                        Vec3 at = d.spot(type.size());
                        int x = Mth.floor(at.x), z = Mth.floor(at.z);
                        // Each rocket starts on the ground surface at its random spot, read when
                        // it fires.
                        fireworks(d, new Vec3(at.x, d.surface(x, z), at.z), 1);
                    });
            }
            case BURST -> {
                pop(d);
                // "egg" throws eggs; anything else throws snowballs.
                boolean egg = type.what().equals("egg");
                for (int i = 0; i < type.count(); i++) {
                    ThrowableItemProjectile projectile = egg
                        ? new ThrownEgg(level, d.center.x, d.center.y + 1.0, d.center.z, new ItemStack(Items.EGG))
                        : new Snowball(
                            level, d.center.x, d.center.y + 1.0, d.center.z, new ItemStack(Items.SNOWBALL));
                    // Each projectile leans ±0.5 horizontally and 0.2 to 0.8 upward, with speed
                    // 0.9 and inaccuracy 10.
                    projectile.shoot((d.random.nextDouble() - 0.5), 0.2 + d.random.nextDouble() * 0.6,
                        (d.random.nextDouble() - 0.5), 0.9f, 10.0f);
                    level.addFreshEntity(projectile);
                    d.spawned++;
                }
            }
            case WEATHER -> {
                pop(d);
                // what is appended after "weather" unchanged, for example "clear" or "rain".
                command(d, "weather " + type.what());
            }
            case TIME -> {
                pop(d);
                // what is appended after "time set" unchanged, for example "day" or a tick count.
                command(d, "time set " + type.what());
            }

            // ---- its own arrangements ------------------------------------------------
            case FLY -> {
                // A plain breaking blast; "rocket" adds five fireworks from the same spot.
                blast(d, d.center, (float) type.size(), false, true);
                if (type.what().equals("rocket")) fireworks(d, d.center, 5);
            }
            case HOP -> {
                // The hop count starts at the type's count, and a TNT spawned by an earlier hop
                // carries a tag that overrides it. With count 3, the first blast spawns a piece
                // tagged 2, its blast spawns one tagged 1, and that one only blasts: three blasts
                // in all.
                int hops = type.count();
                if (d.source != null) {
                    for (String tag : d.source.entityTags())
                        if (tag.startsWith(HOPS))
                            hops = number(tag.substring(HOPS.length()), 1);
                }
                blast(d, d.center, (float) type.size(), false, true);
                // The bouncing piece is the same TNT block, looked up by the type's id and keeping
                // the facing; if no block is registered for the id, the chain stops.
                var self = TntMania.BLOCKS.get(type.id());
                if (hops > 1 && self != null) {
                    PrimedTnt bounce = ModTntBlock.lit(level, d.center.x, d.center.y + 0.5, d.center.z,
                        self.defaultBlockState().setValue(ModTntBlock.FACING, d.facing), d.owner, 30);
                    // The piece is thrown upward at 0.75 with a random sideways drift of up to
                    // ±0.5 on each axis.
                    bounce.setDeltaMovement(d.random.nextDouble() - 0.5, 0.75, d.random.nextDouble() - 0.5);
                    bounce.addTag(HOPS + (hops - 1));
                    level.addFreshEntity(bounce);
                    d.spawned++;
                }
            }
            case CHAIN -> {
                for (int i = 0; i < type.count(); i++) {
                    // Blasts march along the facing: the i-th is 3+4i blocks ahead and goes off
                    // five ticks after the one before. With count 3 they are 3, 7 and 11 blocks
                    // ahead, at ticks 1, 6 and 11.
                    var spot = d.at.relative(d.facing, 3 + i * 4);
                    d.later(1 + i * 5, () -> blast(d, Vec3.atCenterOf(spot), (float) type.size(), false, true));
                }
            }
            case SPIRAL -> {
                for (int i = 0; i < type.count(); i++) {
                    // Each step turns 0.7 radians and moves 0.6 further out from a starting radius
                    // of 2. The columns are fixed now, but the surface height is read only when
                    // each blast fires, so earlier blasts can lower later ones.
                    double angle = i * 0.7, radius = 2.0 + i * 0.6;
                    int bx = Mth.floor(d.center.x + Math.cos(angle) * radius);
                    int bz = Mth.floor(d.center.z + Math.sin(angle) * radius);
                    d.later(1 + i * 2, () -> blast(d, new Vec3(bx + 0.5, d.surface(bx, bz) + 0.1, bz + 0.5),
                        (float) type.size(), false, true));
                }
            }
            case WAVES -> {
                for (int ring = 1; ring <= type.count(); ring++) {
                    // Ring k has radius 5k and about one blast per 4 blocks of circumference, at
                    // least 6. Ring 2 has radius 10 and 2π × 10 / 4 ≈ 15.7, so 15 blasts, all
                    // going off together at tick 20.
                    double radius = ring * 5.0;
                    int pops = Math.max(6, (int) (2 * Math.PI * radius / 4));
                    d.later(ring * 10, () -> {
                        for (int i = 0; i < pops; i++) {
                            double angle = 2 * Math.PI * i / pops;
                            int x = Mth.floor(d.center.x + Math.cos(angle) * radius);
                            int z = Mth.floor(d.center.z + Math.sin(angle) * radius);
                            blast(d, new Vec3(x + 0.5, d.surface(x, z) + 0.1, z + 0.5), (float) type.size(), false, true);
                        }
                    });
                }
            }
            case QUAKE -> {
                for (int i = 0; i < type.count(); i++)
                    d.later(1 + i * 3, () -> {
                        Vec3 at = d.spot(type.size());
                        int x = Mth.floor(at.x), z = Mth.floor(at.z);
                        // A power-2.5 blast half a block below the surface height, at a random
                        // spot within size.
                        blast(d, new Vec3(x + 0.5, d.surface(x, z) - 0.5, z + 0.5), 2.5f, false, true);
                        // After each tremor, every living entity on the ground within size gets a
                        // small upward push; airborne ones are left alone.
                        for (LivingEntity e : d.living(type.size())) {
                            if (!e.onGround()) continue;
                            e.push(0.0, 0.25, 0.0);
                            e.hurtMarked = true;
                        }
                    });
            }
            case GRAVITY -> {
                pop(d);
                // "up" throws most blocks outward; anything else lets every block fall in place.
                boolean up = type.what().equals("up");
                d.sphere(type.size(), (pos, x, y, z) -> {
                    var was = level.getBlockState(pos);
                    // Blocks that may not be removed, blocks holding a block entity, and liquids
                    // are all skipped.
                    if (!d.removable(was, pos) || was.hasBlockEntity() || was.getBlock() instanceof LiquidBlock) return;
                    // TNT, and the blocks left out by the 60% chance when thrown up, are just removed
                    if (was.getBlock() instanceof ModTntBlock
                        || was.getBlock() == Blocks.TNT
                        || up && d.random.nextInt(100) >= 60) {
                        d.remove(pos, was, Block.UPDATE_CLIENTS);
                        return;
                    }
                    // fall replaces the block with a falling entity of the same state; without
                    // "up" it simply drops under gravity.
                    var falling = FallingBlockEntity.fall(level, pos.immutable(), was);
                    if (up) {
                        // thrown outward and up, with some scatter
                        double out = Math.max(1.0, Math.sqrt(x * x + y * y + z * z));
                        falling.setDeltaMovement(x / out * 0.5 + (d.random.nextDouble() - 0.5) * 0.3,
                            0.6 + d.random.nextDouble() * 0.7, z / out * 0.5 + (d.random.nextDouble() - 0.5) * 0.3);
                        falling.hurtMarked = true;
                    }
                    d.blocks++;
                });
            }

            // ---- chance ------------------------------------------------------------------
            case RANDOM -> {
                // never itself, and none of the huge ones
                List<TntType> rest = new ArrayList<>();
                // The pick is uniform over the remaining catalog types. It is applied to the same
                // detonation, so its centre, owner and counters are shared, and last still names
                // this detonation.
                for (TntType t : Catalog.all()) {
                    if (t.kind() == Kind.RANDOM || t.kind() == Kind.CHUNK) continue;
                    if ((t.kind() == Kind.SPHERE && t.size() > 16)
                        || t.id().equals("bedrock_tnt")) continue;
                    rest.add(t);
                }
                // If every type were filtered out, nextInt(0) would throw and run's catch would
                // hand the error to Jobs.fail.
                apply(d, rest.get(d.random.nextInt(rest.size())));
            }
        }
    }

    // ---- Shared pieces ----------------------------------------------------------

    /** A vanilla explosion at the given spot. */
    static void blast(
        Detonation d, Vec3 at, float power, boolean fire, boolean breaks) {
        // The detonation's source entity is passed as the explosion's source, with no custom
        // damage source or calculator. When breaks is false, NONE is used, which hurts entities
        // but leaves blocks standing.
        d.level.explode(d.source, null, null, at.x, at.y, at.z, power, fire,
            breaks ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE);
        // Each blast adds one action, so the many-blast kinds count one per blast.
        d.actions++;
    }

    private static void pop(Detonation d) {
        // Sound and particle only: a loud bang with a pitch between 0.9 and 1.1 and one emitter
        // particle. Nothing is harmed or changed, and no counter rises.
        d.level.playSound(null, d.center.x, d.center.y, d.center.z,
            SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0f,
            0.9f + d.random.nextFloat() * 0.2f);
        d.level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
            d.center.x, d.center.y + 0.5, d.center.z, 1, 0, 0, 0, 0);
    }

    /**
     * Removes the block only when d.removable allows it, passing on the caller's update flags.
     */
    private static void carve(Detonation d, BlockPos pos, int flags) {
        var was = d.level.getBlockState(pos);
        if (d.removable(was, pos)) d.remove(pos, was, flags);
    }

    private static void corridor(
        Detonation d, Direction forward, int half, int from, int to, int digDown, int height) {
        // The offsets are built from the step vectors of forward and of its clockwise side, so one
        // formula covers all four facings. Facing north with half 1, from 1 and to 5, the corners
        // are (-1, -1) and (1, -5).
        Direction side = forward.getClockWise();
        d.box(forward.getStepX() * from - side.getStepX() * half,
            digDown,
            forward.getStepZ() * from - side.getStepZ() * half,
            forward.getStepX() * to + side.getStepX() * half,
            height,
            forward.getStepZ() * to + side.getStepZ() * half,
            (pos, x, y, z) -> carve(d, pos, Block.UPDATE_CLIENTS));
    }

    /**
     * A large sphere carved out directly instead of through an explosion. The
     * rim is made ragged by a deterministic per-block fraction, and very blast
     * resistant blocks stay.
     */
    private static void bigBlast(Detonation d, TntType type) {
        var level = d.level;
        double radius = type.size();

        // The volume grows with the radius, at least 4; the particle count is 2 + radius, capped
        // at 40.
        level.playSound(null, d.center.x, d.center.y, d.center.z,
            SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, (float) Math.max(4.0, radius / 2.0), 0.6f);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
            d.center.x, d.center.y + 1, d.center.z,
            (int) Math.min(40, 2 + radius), radius / 3, radius / 3, radius / 3, 0);

        // Living entities out to 1.3 radii are hurt and thrown, with strength falling linearly to
        // zero at that reach. With radius 10, reach is 13: an entity 6.5 away gets power 0.5,
        // damage 0.5 × (8 + 30) = 19, and its unit direction plus 0.4 lift scaled by 1.25.
        double reach = radius * 1.3;
        for (LivingEntity e : d.living(reach)) {
            double dist = Math.sqrt(e.distanceToSqr(d.center));
            double power = 1.0 - dist / reach;
            e.hurtServer(level, level.damageSources().explosion(d.source, d.owner), (float) (power * (8.0 + 3.0 * radius)));
            Vec3 out = e.position().subtract(d.center);
            e.push(out.scale(1.0 / Math.max(dist, 0.1)).add(0, 0.4, 0).scale(power * 2.5));
            e.hurtMarked = true;
        }

        // Within radius-1.5, every removable block that is not blast proof goes. Between that and
        // 2.5 blocks further out, a block goes only when its crumble fraction is large enough.
        // With radius 10, solid is 8.5, and a block at 9.5 goes when crumble is at least 0.4.
        double solid = radius - 1.5;
        d.sphere(radius + 1, (pos, x, y, z) -> {
            var was = level.getBlockState(pos);
            if (!d.removable(was, pos)) return;
            // Resistance at or above BLAST_PROOF keeps a block whatever its distance from the
            // centre.
            if (was.getBlock().getExplosionResistance() >= BLAST_PROOF) return;
            double dist = Math.sqrt(x * x + y * y + z * z);
            if (dist <= solid) {
                // the core goes without shape updates to its neighbours
                d.remove(pos, was, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            } else if (dist <= solid + 2.5 * crumble(pos)) {
                // the rim crumbles unevenly
                d.remove(pos, was, Block.UPDATE_CLIENTS);
            }
        });
        if (type.what().contains("fire")) {
            // With fire, about one in ten air blocks from radius-3 out to radius+2 are lit where
            // fire can stand; these do not add to blocks.
            double burningRim = (radius - 3) * (radius - 3);
            d.sphere(radius + 2, (pos, x, y, z) -> {
                if (x * x + y * y + z * z < burningRim || d.random.nextInt(100) >= 10) return;
                if (!level.getBlockState(pos).isAir()) return;
                if (!BaseFireBlock.canBePlacedAt(level, pos, Direction.UP)) return;
                level.setBlock(pos, BaseFireBlock.getState(level, pos), Block.UPDATE_ALL);
            });
        }
        // The whole big blast counts as one action however many blocks it removed.
        d.actions++;
    }

    private static double crumble(BlockPos pos) {
        // Mixes the three coordinates into an int hash, so a block always gets the same fraction
        // and the rim's shape depends only on position, never on the random source.
        int h = pos.getX() * 73428767 ^ pos.getY() * 912931 ^ pos.getZ() * 42317861;
        h = (h ^ (h >>> 13)) * 1540483477;
        h ^= h >>> 15;
        // The low 16 bits divided by 65536 give a fraction in [0, 1).
        return (h & 0xFFFF) / 65536.0;
    }

    // ---- By name ----------------------------------------------------------------

    private static final Map<String, Map<Block, Boolean>> BY_NAME = new HashMap<>();

    private static boolean named(Block block, String fragment) {
        // Results are cached per fragment and per block, compared by identity, so the registry
        // lookup runs once per pair.
        return BY_NAME.computeIfAbsent(fragment, k -> new IdentityHashMap<>())
            .computeIfAbsent(block, b -> {
                String path = BuiltInRegistries.BLOCK.getKey(b).getPath();
                // ores, plus ancient debris
                return fragment.equals("ore") ? (path.endsWith("_ore") || path.equals("ancient_debris")) : path.contains(fragment);
            });
    }

    private static boolean water(BlockState state) {
        // True for any water fluid: a source, flowing water, or a waterlogged block.
        return state.getFluidState().getType().isSame(Fluids.WATER);
    }

    /**
     * Whether a block matches one of the filters the {@code select} effect names.
     *
     * <p>Filters go by tags and by registry names, so modded blocks are caught too.
     */
    static boolean matches(String what, BlockState state) {
        // An unknown filter name matches nothing, which check reports ahead of time through
        // FILTERS.
        return switch (what) {
            case "any" -> true;
            // "common" covers ordinary terrain through tags, plus gravel, cobblestone and any
            // block whose name contains sandstone.
            case "common" -> state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.BASE_STONE_NETHER)
                || state.is(BlockTags.DIRT)
                || state.is(BlockTags.GRASS_BLOCKS)
                || state.is(BlockTags.MUD)
                || state.is(BlockTags.SAND)
                || state.is(BlockTags.TERRACOTTA)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.COBBLESTONE)
                || named(state.getBlock(), "sandstone");
            case "ore" -> named(state.getBlock(), "ore");
            case "tree" -> state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES);
            case "leaves" -> state.is(BlockTags.LEAVES);
            // "plants" means flowers, or replaceable blocks without fluid that are neither fire
            // nor snow.
            case "plants" -> state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.REPLACEABLE) && state.getFluidState().isEmpty()
                    && !state.is(BlockTags.FIRE) && !state.is(BlockTags.SNOW);
            case "water" -> water(state);
            case "hot" -> state.is(BlockTags.FIRE)
                || state.getFluidState().getType().isSame(Fluids.LAVA);
            case "snow" -> state.is(BlockTags.SNOW) || state.is(BlockTags.ICE);
            case "stone" -> state.is(BlockTags.BASE_STONE_OVERWORLD);
            // Only fully grown crops match, so the filter never takes young plants.
            case "crops" -> state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state);
            case "glass" -> named(state.getBlock(), "glass");
            // "light" means light-emitting blocks, except those with a block entity, fluids, fire
            // and portals.
            case "light" -> state.getLightEmission() > 0 && !state.hasBlockEntity()
                && state.getFluidState().isEmpty() && !state.is(BlockTags.FIRE)
                && !state.is(BlockTags.PORTALS);
            case "bedrock" -> state.is(Blocks.BEDROCK);
            default -> false;
        };
    }

    /**
     * The filter names check accepts for SELECT; it must list the same names that matches handles.
     */
    private static final List<String> FILTERS =
        List.of("any", "common", "ore", "tree", "leaves", "plants", "water", "hot", "snow", "stone", "crops", "glass", "light", "bedrock");

    /**
     * Removes every block in the sphere that matches the filter, in one pass.
     */
    private static void select(Detonation d, TntType type) {
        var level = d.level;
        // A trailing "!quiet", six characters long, turns off the pop and is stripped before
        // matching: "ore!quiet" becomes "ore".
        boolean quiet = type.what().endsWith("!quiet");
        String what = quiet ? type.what().substring(0, type.what().length() - 6) : type.what();
        // A count of exactly 1 keeps drops; any other count removes blocks without drops.
        boolean keep = type.count() == 1;

        if (!quiet) pop(d);
        // drops are merged and handed out at the centre once the pass is done
        List<ItemStack> loot = new ArrayList<>();
        // The second callback runs once the pass is done and drops the merged loot at the centre.
        d.sphere(type.size(), (pos, x, y, z) -> {
            var was = level.getBlockState(pos);
            // Air is skipped before the filter is tried, so even "any" never counts air.
            if (was.isAir() || !matches(what, was)) return;

            switch (what) {
                case "crops" -> {
                    // the crop is harvested and replanted at age 0
                    Block.dropResources(was, level, pos);
                    var seedling = ((CropBlock) was.getBlock()).getStateForAge(0);
                    if (level.setBlock(pos, seedling, Block.UPDATE_CLIENTS)) d.blocks++;
                }
                case "water" -> {
                    // A waterlogged block loses only its water; other water becomes air. Neither
                    // gives drops.
                    var gone = was.hasProperty(BlockStateProperties.WATERLOGGED)
                        ? was.setValue(BlockStateProperties.WATERLOGGED, false)
                        : AIR;
                    if (level.setBlock(pos, gone, Block.UPDATE_CLIENTS)) d.blocks++;
                }
                // This case skips the negative destroy-speed test of the default branch and leaves
                // the decision to d.remove.
                case "bedrock" -> d.remove(pos, was, Block.UPDATE_CLIENTS);
                default -> {
                    // A negative destroy speed marks an unbreakable block, which is skipped.
                    if (was.getDestroySpeed(level, pos) < 0.0f) return;
                    // struck TNT is lit by remove below, as a blast lights it, and drops nothing
                    boolean drops = keep && !(was.getBlock() instanceof ModTntBlock) && !was.is(Blocks.TNT);
                    // With "any", drops come out where each block was; narrower filters pool their
                    // drops, so a vein or a tree yields a few large stacks at the centre.
                    if (drops && what.equals("any")) {
                        // drops fall where the block was
                        Block.dropResources(was, level, pos, level.getBlockEntity(pos));
                    } else if (drops) {
                        // The block entity is read before remove below, so its contents can be
                        // part of the drops.
                        gather(loot, Block.getDrops(was, level, pos, level.getBlockEntity(pos)));
                    }
                    // remove runs after the drops are taken, because the drop calls read the block
                    // and its entity while they still exist.
                    d.remove(pos, was, Block.UPDATE_CLIENTS);
                }
            }
        }, () -> {
            for (ItemStack stack : loot) drop(d, stack, false);
        });
    }

    private static void gather(List<ItemStack> into, List<ItemStack> drops) {
        // Stacks of the same item and components merge into one entry whose count may pass the
        // maximum stack size; drop splits them again.
        for (ItemStack stack : drops) {
            if (stack.isEmpty()) continue;
            boolean merged = false;
            for (ItemStack have : into) {
                if (ItemStack.isSameItemSameComponents(have, stack)) {
                    have.grow(stack.getCount());
                    merged = true;
                    break;
                }
            }
            // New entries are copies, so later growth never changes the drop lists passed in.
            if (!merged) into.add(stack.copy());
        }
    }

    private static void drop(Detonation d, ItemStack stack, boolean toss) {
        // The count is split into stacks no larger than the item's maximum: 150 cobblestone with a
        // maximum of 64 gives 64, 64 and 22.
        int left = stack.getCount();
        while (left > 0) {
            int part = Math.min(left, stack.getMaxStackSize());
            left -= part;
            ItemEntity item = new ItemEntity(
                d.level,
                d.center.x,
                d.center.y + 0.5,
                d.center.z,
                stack.copyWithCount(part));
            // Tossed items fly off in a random direction, while pooled items rise straight up.
            if (toss) {
                item.setDeltaMovement(
                    (d.random.nextDouble() - 0.5) * 0.5,
                    0.3 + d.random.nextDouble() * 0.3,
                    (d.random.nextDouble() - 0.5) * 0.5);
            } else {
                item.setDeltaMovement(0, 0.2, 0);
            }
            // Every spawned stack gets the default pickup delay before anyone can pick it up.
            item.setDefaultPickUpDelay();
            d.level.addFreshEntity(item);
            d.spawned++;
        }
    }

    // ---- Whole blocks --------------------------------------------------------

    /**
     * Turns solid full blocks in the sphere into one of the listed blocks.
     * Unbreakable blocks and blocks with a block entity are left alone.
     */
    private static void convert(Detonation d, TntType type) {
        var level = d.level;
        List<BlockState> into = new ArrayList<>();
        // what names a catalog list of block states, and one of them is picked at random for each
        // block.
        for (String s : Catalog.list(type.what())) into.add(Ids.state(s));
        // count is the percentage chance per block, as in FILL; 0 or less means every block.
        int odds = type.count() > 0 ? type.count() : 100;

        pop(d);
        d.sphere(type.size(), (pos, x, y, z) -> {
            var was = level.getBlockState(pos);
            // Air, blocks with a block entity, unbreakable blocks and blocks without a full
            // collision shape are skipped before any roll is made.
            if (was.isAir() || was.hasBlockEntity()) return;
            if (was.getDestroySpeed(level, pos) < 0.0f) return;
            if (!was.isCollisionShapeFullBlock(level, pos)) return;
            if (odds < 100 && d.random.nextInt(100) >= odds) return;

            var make = into.get(d.random.nextInt(into.size()));
            // When the pick is the block already there, nothing is placed and nothing is counted.
            if (was.getBlock() == make.getBlock()) return;
            if (level.setBlock(pos, make, Block.UPDATE_CLIENTS)) d.blocks++;
        });
    }

    /**
     * Scatters ore through the stone, deepslate or netherrack in the sphere.
     */
    private static void ore(Detonation d, TntType type) {
        var level = d.level;
        // A "nether:" prefix, seven characters long, switches to netherrack and full block names.
        // Otherwise each name is a base to which _ore is added, plus a deepslate_ prefix in
        // deepslate: "iron" in deepslate becomes deepslate_iron_ore.
        boolean nether = type.what().startsWith("nether:");
        List<String> names = Catalog.list(nether ? type.what().substring(7) : type.what());

        pop(d);
        d.sphere(type.size(), (pos, x, y, z) -> {
            var was = level.getBlockState(pos);
            boolean deep = false;
            if (nether) {
                if (!was.is(Blocks.NETHERRACK)) return;
            } else {
                // Deepslate is checked first, so a block in both tags gets the deepslate form.
                deep = was.is(BlockTags.DEEPSLATE_ORE_REPLACEABLES);
                if (!deep && !was.is(BlockTags.STONE_ORE_REPLACEABLES)) return;
            }
            // the count is the number of ores per thousand blocks it reaches
            if (d.random.nextInt(1000) >= type.count()) return;

            // The ore is picked at random from the list for each block that passed the roll.
            String ore = names.get(d.random.nextInt(names.size()));
            var made = Ids.state(nether ? ore : (deep ? "deepslate_" : "") + ore + "_ore");
            // Air results are not placed and not counted.
            if (!made.isAir() && level.setBlock(pos, made, Block.UPDATE_CLIENTS)) d.blocks++;
        });
    }

    /**
     * Changes the top block of each column and may put a cover on top of it.
     * Written as {@code top>cover,cover:chance}.
     */
    private static void surface(Detonation d, TntType type) {
        var level = d.level;
        String what = type.what();
        // The text before > names the top block, and the text after it names the cover list with
        // an optional :chance. "grass_block>flowers:30" tops columns with grass_block and covers
        // 30% of them from the list flowers; ">snow" changes no tops and always covers.
        int mark = what.indexOf('>');
        String topName = mark < 0 ? what : what.substring(0, mark);
        var top = topName.isEmpty() ? null : Ids.state(topName);

        List<BlockState> covers = new ArrayList<>();
        int odds = 0;
        if (mark >= 0) {
            String withCover = what.substring(mark + 1);
            // Only the text after the last colon is read as the chance, and without a colon it is
            // 100.
            int colon = withCover.lastIndexOf(':');
            odds = colon < 0 ? 100 : Integer.parseInt(withCover.substring(colon + 1));
            for (String s : Catalog.list(colon < 0 ? withCover : withCover.substring(0, colon)))
                covers.add(Ids.state(s));
        }
        // A final copy so the lambda can use it.
        int coverOdds = odds;

        // never more than once per column
        int[] lastColumn = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        boolean[] taken = {false};

        pop(d);
        // The column range is 8 below and 8 above the TNT, matching the 8 the disk is given on
        // each side.
        d.disk(type.size(), 8, 8, (pos, x, y, z) -> {
            // A new (x, z) pair resets taken, so each column gets one chance.
            if (x != lastColumn[0] || z != lastColumn[1]) {
                lastColumn[0] = x;
                lastColumn[1] = z;
                taken[0] = false;
            }
            if (taken[0]) return;
            var was = level.getBlockState(pos);
            // Only full collision blocks can be a top, which excludes plants, slabs and air.
            if (!was.isCollisionShapeFullBlock(level, pos)) {
                return;
            }
            // Logs and leaves are skipped so tree canopies are never taken for the ground.
            if (was.is(BlockTags.LEAVES) || was.is(BlockTags.LOGS)) return;

            BlockPos above = pos.above();
            var gap = level.getBlockState(above);
            // The block above must be air, or replaceable and free of fluid, so buried and
            // underwater blocks are passed over.
            if (!gap.isAir() && (!gap.canBeReplaced() || !gap.getFluidState().isEmpty())) {
                return; // something solid or a fluid above it
            }
            // The column is marked even when its top is not changed, so no other block in the same
            // column is tried.
            taken[0] = true;

            // The top is changed only on breakable blocks of another kind that hold no block
            // entity.
            if (top != null && was.getBlock() != top.getBlock() && !was.hasBlockEntity()
                    && was.getDestroySpeed(level, pos) >= 0.0f) {
                if (level.setBlock(pos, top, Block.UPDATE_CLIENTS)) d.blocks++;
            }
            if (!covers.isEmpty() && d.random.nextInt(100) < coverOdds) {
                var cover = covers.get(d.random.nextInt(covers.size()));
                // canSurvive keeps covers such as flowers off ground that cannot hold them, and
                // the cover replaces whatever replaceable block stood above.
                if (cover.canSurvive(level, above) && level.setBlock(above, cover, Block.UPDATE_CLIENTS)) d.blocks++;
            }
        });
    }

    /**
     * Cold: water to ice, lava sources to obsidian, flowing lava to cobblestone,
     * fire put out, snow where there is ground, and everyone caught in it is slowed.
     */
    private static void freeze(Detonation d, TntType type) {
        var level = d.level;
        // All four states are looked up once, before the sphere walk.
        var ice = Ids.state("ice");
        var obsidian = Ids.state("obsidian");
        var cobble = Ids.state("cobblestone");
        var snow = Ids.state("snow");

        pop(d);
        level.sendParticles(ParticleTypes.SNOWFLAKE,
            d.center.x, d.center.y + 1, d.center.z, 300,
            type.size() / 2, 2, type.size() / 2, 0.05);

        d.sphere(type.size(), (pos, x, y, z) -> {
            var was = level.getBlockState(pos);
            var fluid = was.getFluidState();
            if (!fluid.isEmpty()) {
                // Only pure fluid blocks change; waterlogged blocks and other fluid holders are
                // left as they are.
                if (!(was.getBlock() instanceof LiquidBlock)) return;
                // Water becomes ice; for other fluids, source blocks become obsidian and flowing
                // ones cobblestone.
                var made = water(was) ? ice : fluid.isSource() ? obsidian : cobble;
                if (level.setBlock(pos, made, Block.UPDATE_CLIENTS)) d.blocks++;
            } else if (was.is(BlockTags.FIRE)) {
                if (level.setBlock(pos, AIR, Block.UPDATE_CLIENTS)) d.blocks++;
            } else if (was.isAir()) {
                // Snow goes only on air above a full block, where snow can survive.
                BlockPos ground = pos.below();
                if (level.getBlockState(ground).isCollisionShapeFullBlock(level, ground)
                        && snow.canSurvive(level, pos)
                        && level.setBlock(pos, snow, Block.UPDATE_CLIENTS)) d.blocks++;
            }
        });

        var slow = Ids.effect("slowness");
        for (LivingEntity e : d.living(type.size())) {
            // Frozen ticks are raised to at least 300 without shortening a longer freeze, and
            // slowness at amplifier 2 (level III) lasts 200 ticks, that is 10 seconds.
            e.setTicksFrozen(Math.max(e.getTicksFrozen(), 300));
            if (slow != null) e.addEffect(new MobEffectInstance(slow, 200, 2));
            d.touched++;
        }
    }

    // ---- Worlds around it ---------------------------------------------------------

    /**
     * A tree here, or trees all around.
     */
    private static void trees(Detonation d, TntType type) {
        var level = d.level;
        // what names a catalog list of configured feature ids, one picked at random for each tree.
        List<String> ids = Catalog.list(type.what());
        var features = level.registryAccess().lookupOrThrow(Registries.CONFIGURED_FEATURE);

        // the trees are placed a few ticks apart
        level.playSound(null, d.center.x, d.center.y, d.center.z,
            SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0f, 1.8f);
        // At least one tree grows even with count 0; each is placed two ticks after the one
        // before, starting on the next tick.
        for (int i = 0; i < Math.max(1, type.count()); i++)
            d.later(1 + i * 2, () -> {
                String id = ids.get(d.random.nextInt(ids.size()));
                var feature = features.get(ResourceKey.create(Registries.CONFIGURED_FEATURE, Ids.id(id)));
                // A missing feature is reported and that tree is skipped; the others still grow.
                if (feature.isEmpty()) {
                    Ids.problem("there is no tree called " + id);
                    return;
                }
                BlockPos at = d.at;
                // With a size below 1 the tree goes at the TNT's own block; otherwise at a random
                // spot within size, on its surface, and unloaded chunks are skipped.
                if (type.size() >= 1.0) {
                    Vec3 spot = d.spot(type.size());
                    int px = Mth.floor(spot.x), pz = Mth.floor(spot.z);
                    if (!level.hasChunk(px >> 4, pz >> 4)) return;
                    int py = d.surface(px, pz);
                    at = new BlockPos(px, py, pz);
                }
                // clear replaceable plants out of the spot first
                var on = level.getBlockState(at);
                // Replaceable, fluid-free blocks such as grass are cleared first, so the feature
                // has room to start.
                if (!on.isAir() && on.canBeReplaced() && on.getFluidState().isEmpty())
                    level.setBlock(at, AIR, Block.UPDATE_CLIENTS);
                // spawned counts only the features whose place call reports success.
                if (feature.get().value().place(
                    level, level.getChunkSource().getGenerator(), d.random, at)) d.spawned++;
            });
    }

    // ---- Creatures ---------------------------------------------------------------

    /**
     * Moves a spawn spot up out of solid blocks, then down onto the ground.
     */
    private static BlockPos settle(Detonation d, double x, double z) {
        // Starts at the TNT's height. It moves up at most 4 while the spot collides, then down at
        // most 6 while the block below has no collision: inside a wall two high it rises 2, and
        // with the first solid block four below it drops 3.
        var pos = new BlockPos.MutableBlockPos(Mth.floor(x), d.at.getY(), Mth.floor(z));
        for (int up = 0; up < 4 && !d.level.getBlockState(pos).getCollisionShape(d.level, pos).isEmpty(); up++)
            pos.move(Direction.UP);
        for (int down = 0; down < 6; down++) {
            BlockPos under = pos.below();
            var ground = d.level.getBlockState(under);
            if (!ground.getCollisionShape(d.level, under).isEmpty()) break;
            pos.move(Direction.DOWN);
        }
        return pos.immutable();
    }

    private static void mobs(Detonation d, TntType type) {
        var level = d.level;
        List<String> ids = Catalog.list(type.what());
        pop(d);

        for (int index = 0; index < type.count(); index++) {
            // cycle through the list instead of choosing randomly, so that all
            // entries come up before any of them repeats
            String id = ids.get(index % ids.size());
            // "+charged", eight characters long, is stripped before the lookup; for creepers it
            // then sets the powered flag through the accessor.
            boolean charged = id.endsWith("+charged");
            var kind = Ids.entity(charged ? id.substring(0, id.length() - 8) : id);
            // An unknown id or a failed create skips that index, so fewer mobs than count may
            // appear.
            if (kind == null) continue;

            Vec3 spot = d.spot(type.size());
            BlockPos pos = settle(d, spot.x, spot.z);
            var mob = kind.create(level, EntitySpawnReason.TRIGGERED);
            if (mob == null) continue;

            // Each mob stands at its block centre, facing a random direction.
            mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, d.random.nextFloat() * 360, 0);
            // Only Mob subclasses get finalizeSpawn, with the local difficulty at their spot.
            if (mob instanceof Mob m)
                m.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.TRIGGERED, null);
            if (charged && mob instanceof Creeper)
                mob.getEntityData().set(CreeperAccessor.tntmania$powered(), true);
            // Passengers that finalizeSpawn gave the mob are added along with it.
            level.addFreshEntityWithPassengers(mob);
            level.sendParticles(ParticleTypes.POOF,
                mob.getX(), mob.getY() + 0.5, mob.getZ(), 8, 0.3, 0.5, 0.3, 0.02);
            d.spawned++;
        }
    }

    /**
     * Each effect is written as {@code name[:seconds[:amplifier]]}: seconds
     * default to 30, the amplifier to the count.
     */
    private static void potion(Detonation d, TntType type) {
        var level = d.level;
        List<MobEffectInstance> effects = new ArrayList<>();
        for (String spec : Catalog.list(type.what())) {
            // "speed:60:1" gives speed at amplifier 1 (level II) for 1200 ticks; a bare
            // "regeneration" gives 600 ticks at an amplifier equal to count.
            String[] parts = spec.split(":");
            var effect = Ids.effect(parts[0]);
            if (effect == null) continue;
            // A part that is not a number throws NumberFormatException, which reaches run's catch.
            int seconds = parts.length > 1 ? Integer.parseInt(parts[1]) : 30;
            int amplifier = parts.length > 2 ? Integer.parseInt(parts[2]) : type.count();
            // instant effects only need a single tick
            int duration = effect.value().isInstantaneous() ? 1 : seconds * 20;
            effects.add(new MobEffectInstance(effect, duration, amplifier));
        }
        for (LivingEntity e : d.living(type.size())) {
            // Each entity gets a fresh copy of each instance, with the owner as the effect's
            // source.
            for (var effect : effects) e.addEffect(new MobEffectInstance(effect), d.owner);
            d.touched++;
        }
        level.playSound(null, d.center.x, d.center.y, d.center.z,
            SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 2.0f, 0.8f);
        level.sendParticles(ParticleTypes.END_ROD,
            d.center.x, d.center.y + 1, d.center.z, 150,
            type.size() / 3, 1, type.size() / 3, 0.05);
        d.actions++;
    }

    // ---- Falling things -------------------------------------------------------------

    /**
     * Drops arrows, fireballs, anvils or a grid of TNT from high above.
     */
    private static void rain(Detonation d, TntType type) {
        var level = d.level;
        // Drops start 45 above the TNT, or 2 below the world top when that is lower.
        int sky = Math.min(d.at.getY() + 45, level.getMaxY() - 2);
        double r = type.size();
        int drops = type.count();

        pop(d);
        switch (type.what()) {
            case "arrow" -> {
                for (int i = 0; i < drops; i++)
                    d.later(1 + i * 40 / drops, () -> {
                        Vec3 at = d.spot(r);
                        var arrow = new Arrow(level, at.x, sky, at.z, new ItemStack(Items.ARROW), null);
                        arrow.setDeltaMovement((d.random.nextDouble() - 0.5) * 0.1, -2.2, (d.random.nextDouble() - 0.5) * 0.1);
                        // Only players in creative mode can pick these arrows up.
                        arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
                        level.addFreshEntity(arrow);
                        d.spawned++;
                    });
            }
            case "fireball" -> {
                for (int i = 0; i < drops; i++)
                    d.later(1 + i * 4, () -> {
                        Vec3 at = d.spot(r);
                        var ball = EntityTypes.FIREBALL.create(level, EntitySpawnReason.TRIGGERED);
                        if (ball == null) return;
                        ball.snapTo(at.x, sky, at.z);
                        ball.setDeltaMovement((d.random.nextDouble() - 0.5) * 0.3, -1.0, (d.random.nextDouble() - 0.5) * 0.3);
                        level.addFreshEntity(ball);
                        d.spawned++;
                    });
            }
            case "anvil" -> {
                var anvil = Ids.state("anvil");
                for (int i = 0; i < drops; i++)
                    d.later(1 + i * 2, () -> {
                        Vec3 at = d.spot(r);
                        BlockPos pos = BlockPos.containing(at.x, sky, at.z);
                        // Anvils spawn only in loaded chunks, and only into air.
                        if (!level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4) || !level.getBlockState(pos).isAir()) return;
                        var falling = FallingBlockEntity.fall(level, pos, anvil);
                        // A falling anvil deals 2 damage per block fallen, capped at 40.
                        falling.setHurtsEntities(2.0f, 40);
                        d.spawned++;
                    });
            }
            case "tnt" -> {
                // a square grid of TNT, all on the same fuse
                int side = Math.max(1, (int) Math.round(Math.sqrt(drops)));
                double step = side > 1 ? 2.0 * r / (side - 1) : 0;
                for (int i = 0; i < side * side; i++) {
                    PrimedTnt drop = new PrimedTnt(
                        level,
                        d.center.x - step * (side - 1) / 2 + (i % side) * step,
                        sky,
                        d.center.z - step * (side - 1) / 2 + (i / side) * step,
                        d.owner);
                    // All pieces get the same standard fuse and no initial motion, so they land
                    // and go off together.
                    drop.setFuse(TntType.NORMAL_FUSE);
                    drop.setDeltaMovement(0, 0, 0);
                    level.addFreshEntity(drop);
                    d.spawned++;
                }
            }
            // An unknown word is reported and nothing falls, though the pop has already played.
            default -> Ids.problem(type.id() + ": nothing called " + type.what() + " can fall from the sky");
        }
    }

    // ---- Light ------------------------------------------------------------------------

    private static void fireworks(Detonation d, Vec3 at, int bursts) {
        // Each rocket has a random shape, two bright random colours, one fade colour, random trail
        // and twinkle, and a flight of 1 or 2, launched within half a block of the spot.
        FireworkExplosion.Shape[] shapes = FireworkExplosion.Shape.values();
        for (int i = 0; i < bursts; i++) {
            FireworkExplosion burst = new FireworkExplosion(
                shapes[d.random.nextInt(shapes.length)],
                IntList.of(
                    Mth.hsvToRgb(d.random.nextFloat(), 0.9f, 1.0f),
                    Mth.hsvToRgb(d.random.nextFloat(), 0.9f, 1.0f)),
                IntList.of(Mth.hsvToRgb(d.random.nextFloat(), 0.6f, 1.0f)),
                d.random.nextBoolean(),
                d.random.nextBoolean());
            ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
            rocket.set(DataComponents.FIREWORKS, new Fireworks(1 + d.random.nextInt(2), List.of(burst)));
            d.level.addFreshEntity(new FireworkRocketEntity(
                d.level, at.x + (d.random.nextDouble() - 0.5), at.y + 0.5, at.z + (d.random.nextDouble() - 0.5), rocket));
            d.spawned++;
        }
    }

    /** Runs a command as the server, in this level, without output. */
    private static void command(Detonation d, String command) {
        // The command runs from the server's source, set to this level with output suppressed; its
        // result is not checked, and it still counts as one action.
        d.level.getServer().getCommands().performPrefixedCommand(
            d.level.getServer().createCommandSourceStack().withLevel(d.level).withSuppressedOutput(), command);
        d.actions++;
    }

    // ---- Helper -------------------------------------------------------------------

    private static double number(String s, double fallback) {
        // Surrounding spaces are stripped, and text that does not parse gives the fallback.
        try {
            return Double.parseDouble(s.strip());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int number(String s, int fallback) {
        // Rounds half up through the double version: "2.5" gives 3.
        return (int) Math.round(number(s, (double) fallback));
    }

    /**
     * Reports catalog entries that name filters, blocks, entities, effects,
     * items or TNT that do not exist.
     */
    static void check() {
        for (TntType t : Catalog.all()) {
            String what = t.what();
            switch (t.kind()) {
                case SELECT -> {
                    // Every "!quiet" in the name is removed before the lookup.
                    if (!FILTERS.contains(what.replace("!quiet", "")))
                        Ids.problem(t.id() + ": there is no filter called " + what);
                }
                case CONVERT -> Catalog.list(what).forEach(Ids::block);
                case SURFACE -> {
                    // A trailing :digits chance is cut off and the rest is split at > and commas;
                    // each non-blank piece is checked as a block name.
                    for (String part : what.replaceAll(":\\d+$", "").split("[>,]"))
                        if (!part.isBlank()) Ids.block(part.strip());
                }
                case ORE -> {
                    boolean nether = what.startsWith("nether:");
                    // With the nether prefix, names are checked as they stand; otherwise both the
                    // stone and the deepslate ore names are checked.
                    for (String name : Catalog.list(nether ? what.substring(7) : what))
                        if (nether) Ids.block(name);
                        else {
                            Ids.block(name + "_ore");
                            Ids.block("deepslate_" + name + "_ore");
                        }
                }
                case FILL -> Ids.block(what);
                case BUILD -> {
                    if (!Builds.NAMES.contains(what))
                        Ids.problem(t.id() + ": there is no building called " + what);
                }
                case MOB -> {
                    for (String s : Catalog.list(what))
                        Ids.entity(s.replace("+charged", ""));
                }
                case POTION -> {
                    for (String s : Catalog.list(what)) Ids.effect(s.split(":")[0]);
                }
                case LOOT -> {
                    for (String s : Catalog.list(what))
                        Ids.item(s.replaceAll("\\*\\d+$", ""));
                }
                case CLUSTER -> {
                    // The @ name is checked against the catalog, while the effect itself looks the
                    // block up in TntMania.BLOCKS.
                    if (what.startsWith("@") && Catalog.get(what.substring(1)) == null)
                        Ids.problem(t.id() + ": there is no TNT called " + what);
                }
                default -> {}
            }
            for (String needed : t.recipe()) {
                // Recipe entries in the minecraft namespace are checked as items. Others are
                // looked up in the catalog by what follows the first colon, or by the whole string
                // when it has no colon.
                if (needed.startsWith("minecraft:")) Ids.item(needed);
                else if (Catalog.get(needed.substring(needed.indexOf(':') + 1)) == null)
                    Ids.problem(t.id() + ": the recipe needs " + needed + ", which does not exist");
            }
        }
    }
}
