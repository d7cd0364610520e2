// Stand-in for the game's dropped item: only what TNT Mania and the host use.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Gone when empty or after five minutes. */
public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.EMPTY;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        this.stack = stack;
        var r = level.getRandom();
        setDeltaMovement(r.nextDouble() * 0.2 - 0.1, 0.2, r.nextDouble() * 0.2 - 0.1);
    }

    public ItemStack getItem() { return stack; }
    /** Host: nothing picks items up here. */
    public void setDefaultPickUpDelay() {}

    @Override
    public void tick() {
        super.tick();
        if (stack.isEmpty() || ++age >= 6000) discard();
    }
}
