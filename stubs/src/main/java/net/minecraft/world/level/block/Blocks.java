// Stand-in for the game's blocks: only what TNT Mania and the host use.
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

import java.util.function.Function;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluids;

/** Spec: "hardness resistance flags": A air, n no collision, p partial, r replaceable, e block entity, F/G fence/pane; below must be d dirt, m farmland, s full; *N light. */
public final class Blocks {
    /**
     * Registers a fixed subset of the game's blocks from short spec strings, which reg turns into
     * strength, light, shape and ground rules; saplings here skip the game's growth stages and
     * random chance.
     */
    public static final Block AIR = reg("air", Block::new, "0 0 Anr"), WATER = reg("water", p -> new LiquidBlock(Fluids.WATER, p), "100 100 nr"),
            LAVA = reg("lava", p -> new LiquidBlock(Fluids.LAVA, p), "100 100 nr*15"), FIRE = reg("fire", BaseFireBlock::new, "0 0 nrs*15"),
            SOUL_FIRE = reg("soul_fire", BaseFireBlock::new, "0 0 nrs*10"), SOUL_SAND = reg("soul_sand", Block::new, "0.5 0.5 p"),
            TNT = reg("tnt", TntBlock::new, "0 0"), BEDROCK = reg("bedrock", Block::new, "-1 3600000"),
            OBSIDIAN = reg("obsidian", Block::new, "50 1200"), COBBLESTONE = reg("cobblestone", Block::new, "2 6"),
            GRAVEL = reg("gravel", Block::new, "0.6 0.6"), NETHERRACK = reg("netherrack", Block::new, "0.4 0.4"),
            DIRT = reg("dirt", Block::new, "0.5 0.5"), REDSTONE_BLOCK = reg("redstone_block", Block::new, "5 6"),
            NETHER_PORTAL = reg("nether_portal", Block::new, "-1 0 n*11");

    static {
        fam("1.5 6", "stone stone_bricks smooth_stone blackstone mossy_cobblestone diamond_block gold_block coal_block piston sticky_piston");
        fam("3 9", "deepslate end_stone");
        fam("30 1200", "ancient_debris");
        fam("5 1200 p", "anvil");
        for (String ore : "coal iron copper gold redstone lapis diamond emerald nether_gold nether_quartz".split(" ")) fam("3 3", ore + "_ore");
        for (String ore : "coal iron copper gold redstone lapis diamond emerald".split(" ")) fam("4.5 3", "deepslate_" + ore + "_ore");
        fam("1.25 4.2", "basalt terracotta");
        fam("0.8 0.8", "sandstone chiseled_sandstone quartz_block white_wool red_wool yellow_wool black_wool");
        fam("1.8 1.8", "red_concrete orange_concrete yellow_concrete lime_concrete light_blue_concrete blue_concrete purple_concrete magenta_concrete");
        fam("0.5 0.5", "glass grass_block podzol mycelium moss_block sand red_sand sponge snow_block ice packed_ice slime_block crafting_table");
        fam("0.3 0.3 *15", "glowstone");
        fam("0.5 0.5 *3", "magma_block");
        fam("0.5 0.5 p", "cake");
        fam("1 1", "carved_pumpkin", HORIZONTAL_FACING);
        fam("0.6 0.6 p", "farmland", MOISTURE);
        fam("2 3", "oak_planks");
        for (String wood : "oak birch spruce jungle acacia dark_oak cherry mangrove".split(" ")) {
            fam("2 2", wood + "_log");
            fam("0.2 0.2", wood + "_leaves", PERSISTENT, WATERLOGGED);
        }
        for (String s : ("oak_sapling:oak birch_sapling:birch spruce_sapling:spruce jungle_sapling:jungle_tree acacia_sapling:acacia"
                + " dark_oak_sapling:dark_oak cherry_sapling:cherry mangrove_propagule:mangrove").split(" "))
            reg(s.split(":")[0], p -> new Sapling(p, s.split(":")[1]), "0 0 nd");
        fam("2 3 p", "oak_stairs", HORIZONTAL_FACING, WATERLOGGED);
        fam("2 6 p", "cobblestone_slab", WATERLOGGED);
        fam("2 3 pF", "oak_fence", NORTH, EAST, SOUTH, WEST, WATERLOGGED);
        fam("2 3 pF", "oak_fence_gate", HORIZONTAL_FACING);
        fam("0.3 0.3 pG", "glass_pane", NORTH, EAST, SOUTH, WEST, WATERLOGGED);
        fam("5 6 pG", "iron_bars", NORTH, EAST, SOUTH, WEST, WATERLOGGED);
        fam("3 3 p", "oak_door", HORIZONTAL_FACING, DOUBLE_BLOCK_HALF);
        fam("0.2 0.2 p", "red_bed", HORIZONTAL_FACING, BED_PART);
        fam("2.5 2.5 pe", "chest", HORIZONTAL_FACING, WATERLOGGED);
        fam("3.5 3.5 e", "furnace", HORIZONTAL_FACING);
        reg("dispenser", DispenserBlock::new, "3.5 3.5 e");
        fam("0.4 0.4 p", "ladder", HORIZONTAL_FACING, WATERLOGGED);
        reg("wheat", p -> new CropBlock(p, "wheat,wheat_seeds"), "0 0 nm", AGE_7);
        fam("0.7 0.7 ns", "rail", RAIL_SHAPE, WATERLOGGED);
        fam("0.7 0.7 ns", "powered_rail", RAIL_SHAPE, POWERED, WATERLOGGED);
        fam("0.5 0.5 ns", "stone_pressure_plate", POWERED);
        fam("0 0 nrd", "short_grass fern");
        fam("0 0 nd", "dandelion poppy");
        fam("0 0 ns", "red_mushroom brown_mushroom");
        fam("0.4 0.4 p", "cactus");
        fam("0.1 0.1 nrs", "snow");
        fam("0 0 ns*14", "torch");
        fam("4 4 n", "cobweb");
    }

    private static void fam(String spec, String names, Property<?>... states) {
        for (String name : names.split(" ")) reg(name, Block::new, spec, states);
    }

    private static <B extends Block> B reg(String name, Function<Properties, B> make, String spec, Property<?>... states) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        String[] t = (spec + " -").split(" ");
        Properties p = Properties.of().strength(Float.parseFloat(t[0]), Float.parseFloat(t[1])).setId(key);
        p.states = states;
        if (t[2].contains("*")) {
            int light = Integer.parseInt(t[2].substring(t[2].indexOf('*') + 1));
            p.light = s -> light;
        }
        for (char c : t[2].toCharArray()) {
            switch (c) {
                case 'A' -> p.air = true;
                case 'n' -> p.shape = 2;
                case 'p' -> p.shape = 1;
                case 'r' -> p.replaceable = true;
                case 'e' -> p.hasEntity = true;
                case 'F' -> p.link = 1;
                case 'G' -> p.link = 2;
                case 'd' -> p.ground = s -> s.is(BlockTags.DIRT) || farmland(s);
                case 'm' -> p.ground = Blocks::farmland;
                case 's' -> p.ground = s -> s.isCollisionShapeFullBlock(null, null);
                default -> {}
            }
        }
        return Registry.register(BuiltInRegistries.BLOCK, key, make.apply(p));
    }

    private static boolean farmland(BlockState s) {
        return s.getBlock() == BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("farmland"));
    }

    private static final class Sapling extends Block implements BonemealableBlock {
        private final String tree;

        Sapling(Properties properties, String tree) {
            super(properties);
            this.tree = tree;
        }

        @Override
        public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state) { return true; }

        @Override
        public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            // Unlike the game, where bone meal has a 45 percent chance to advance the sapling's
            // stage and a tree grows only from the second stage, each use here tries to place the
            // tree at once and puts the sapling back if the feature fails.
            var feature = level.registryAccess().lookupOrThrow(Registries.CONFIGURED_FEATURE).getValue(Identifier.withDefaultNamespace(tree));
            level.setBlock(pos, AIR.defaultBlockState(), UPDATE_CLIENTS);
            if (!feature.place(level, level.getChunkSource().getGenerator(), random, pos)) level.setBlock(pos, state, UPDATE_CLIENTS);
        }
    }
}
