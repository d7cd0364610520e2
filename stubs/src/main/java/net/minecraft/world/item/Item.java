// Stand-in for the game's item: only what TNT Mania and the host use.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public class Item {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final Map<DataComponentType<?>, Object> components;
    private final String descriptionId;
    /**
     * Max stack size and max damage are held in fields, not components, so a stack's get for those
     * types gives null here unless set on it, unlike the game.
     */
    private final int maxStack, maxDamage;

    public Item(Properties p) {
        var id = p.id.identifier();
        descriptionId = (p.blockPrefix ? "block." : "item.") + id.getNamespace() + "." + id.getPath();
        components = p.components;
        maxStack = p.maxStack;
        maxDamage = p.maxDamage;
    }

    /** The item registered for the block, or air. */
    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    public String getDescriptionId() { return descriptionId; }
    public int getDefaultMaxStackSize() { return maxStack; }
    public int getMaxDamage() { return maxDamage; }

    public static class Properties {
        private ResourceKey<Item> id;
        private boolean blockPrefix;
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private int maxStack = 64, maxDamage;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            blockPrefix = true;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int max) {
            maxStack = max;
            return this;
        }

        public Properties durability(int max) {
            maxDamage = max;
            return stacksTo(1);
        }
    }
}
