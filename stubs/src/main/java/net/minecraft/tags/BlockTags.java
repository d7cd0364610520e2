// Stand-in for the game's block tags: only what TNT Mania and the host use.
package net.minecraft.tags;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

/** Members are vanilla blocks by name, listed or by ending; REPLACEABLE by the blocks' own setting. */
public final class BlockTags {
    public static final TagKey<Block> BASE_STONE_OVERWORLD = tag("stone deepslate"), BASE_STONE_NETHER = tag("netherrack basalt blackstone"),
            DIRT = tag("dirt grass_block podzol mycelium moss_block"), GRASS_BLOCKS = tag("grass_block podzol mycelium"),
            MUD = tag("mud"), SAND = tag("sand red_sand"), TERRACOTTA = tag("terracotta"), FIRE = tag("fire soul_fire"),
            FLOWERS = tag("dandelion poppy"), SNOW = tag("snow snow_block"), ICE = tag("ice packed_ice"), PORTALS = tag("nether_portal"),
            STONE_ORE_REPLACEABLES = tag("stone"), DEEPSLATE_ORE_REPLACEABLES = tag("deepslate"),
            LOGS = tag(n -> n.endsWith("_log")), LEAVES = tag(n -> n.endsWith("_leaves")),
            REPLACEABLE = new TagKey<>("replaceable", b -> b.defaultBlockState().canBeReplaced());

    private static TagKey<Block> tag(String names) { return tag(Set.of(names.split(" "))::contains); }

    private static TagKey<Block> tag(Predicate<String> byName) {
        return new TagKey<>("", b -> {
            var id = BuiltInRegistries.BLOCK.getKey(b);
            return id != null && id.getNamespace().equals("minecraft") && byName.test(id.getPath());
        });
    }
}
