// Stand-in for the game's player inventory: only what TNT Mania and the host use.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    /** The hotbar slot (0 to 8) in the main hand. */
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /** Onto matching stacks first, then into empty slots; false if some is left over. */
    public boolean add(ItemStack stack) {
        for (ItemStack have : items)
            if (!have.isEmpty() && ItemStack.isSameItemSameComponents(have, stack)) {
                int move = Math.clamp(have.getMaxStackSize() - have.getCount(), 0, stack.getCount());
                have.grow(move);
                stack.shrink(move);
            }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++)
            if (items[i].isEmpty()) {
                items[i] = stack.copyWithCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                stack.shrink(items[i].getCount());
            }
        return stack.isEmpty();
    }
}
