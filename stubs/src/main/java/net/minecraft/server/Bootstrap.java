// Stand-in for the game's bootstrap: only what TNT Mania and the host use.
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class Bootstrap {
    private static boolean done;

    /** The vanilla blocks, items, entity types, effects, and the trees: name, wood, trunk height, leaf radius. */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.AIR.getClass();
        Items.bootstrap();
        EntityTypes.bootstrap();
        MobEffects.bootstrap();
        // Each tree here is only a log, leaves, trunk height and leaf radius; the game builds its
        // tree features from its own worldgen definitions.
        Registry<ConfiguredFeature<?, ?>> trees = new Registry<>(Registries.CONFIGURED_FEATURE);
        for (String tree : ("oak:oak:4:2 fancy_oak:oak:7:3 birch:birch:5:2 spruce:spruce:6:2 jungle_tree:jungle:6:2 acacia:acacia:5:2"
                + " dark_oak:dark_oak:6:3 cherry:cherry:5:3 mangrove:mangrove:6:2").split(" ")) {
            String[] t = tree.split(":");
            Registry.register(trees, ResourceKey.create(Registries.CONFIGURED_FEATURE, Identifier.withDefaultNamespace(t[0])), new ConfiguredFeature<>(
                    BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(t[1] + "_log")).defaultBlockState(),
                    BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(t[1] + "_leaves")).defaultBlockState(),
                    Integer.parseInt(t[2]), Integer.parseInt(t[3])));
        }
    }
}
