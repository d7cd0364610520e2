// Stand-in for the game's default dispense behaviour: only what TNT Mania and the host use.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) { return execute(source, stack); }

    /** Drops one item in front of the dispenser. */
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction d = source.state().getValue(DispenserBlock.FACING);
        var p = source.pos();
        var item = new ItemEntity(source.level(), p.getX() + 0.5 + d.getStepX() * 0.7, p.getY() + 0.5 + d.getStepY() * 0.7,
                p.getZ() + 0.5 + d.getStepZ() * 0.7, stack.copyWithCount(1));
        item.setDeltaMovement(d.getStepX() * 0.3, d.getStepY() * 0.3 + 0.1, d.getStepZ() * 0.3);
        source.level().addFreshEntity(item);
        stack.shrink(1);
        return stack;
    }
}
