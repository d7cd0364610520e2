// Stand-in for the game's item stack: only what TNT Mania and the host use.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int count, damage;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        if (item != null) components.putAll(item.components);
    }

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Block block) { this(block.asItem(), 1); }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    /**
     * This reads the item alone here, while the game reads the stack's own max stack size
     * component.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() || a.components.equals(b.components));
    }

    /** Wears it; it breaks at its max damage. Not with infinite materials. */
    public void hurtAndBreak(int amount, LivingEntity user, InteractionHand hand) {
        // No enchantment lowers the wear here, while in the game Unbreaking can.
        if (getItem().getMaxDamage() <= 0 || user != null && user.hasInfiniteMaterials()) return;
        if ((damage += amount) >= getItem().getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public void consume(int n, LivingEntity user) {
        if (user == null || !user.hasInfiniteMaterials()) shrink(n);
    }
}
