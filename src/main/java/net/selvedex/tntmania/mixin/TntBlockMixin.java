/*
 * Adds fill mode to vanilla TNT by injecting at the end of Block.setPlacedBy. That method is
 * shared by all blocks, so the instanceof check limits the call to TntBlock and its subclasses.
 * ModTntBlock extends Block directly and overrides setPlacedBy without calling super, so its own
 * Fill.placed call is not repeated here.
 */
package net.selvedex.tntmania.mixin;

import net.selvedex.tntmania.Fill;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Vanilla TNT placed by a player fills too ({@code Fill.NORMAL}). */
@Mixin(Block.class)
abstract class TntBlockMixin {
    @Inject(method = "setPlacedBy", at = @At("TAIL"))
    private void tntmania$fill(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack, CallbackInfo ci) {
        if ((Object) this instanceof TntBlock) Fill.placed(level, pos, state, placer);
    }
}
