/*
 * Hooks vanilla primed TNT in two places. At the start of explode, a primed TNT whose carried
 * block state belongs to a ModTntBlock hands off to Effects.detonate, and the vanilla explosion is
 * cancelled. At the start of every tick, one whose type is of kind FLY is first steered by
 * Flight.steer. A primed TNT carrying any other block runs vanilla code untouched.
 */
package net.selvedex.tntmania.mixin;

import net.selvedex.tntmania.Effects;
import net.selvedex.tntmania.Flight;
import net.selvedex.tntmania.ModTntBlock;
import net.selvedex.tntmania.catalog.Kind;
import net.minecraft.world.entity.item.PrimedTnt;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A primed TNT of this mod runs its kind instead of the plain explosion, and flying kinds steer. */
@Mixin(PrimedTnt.class)
abstract class PrimedTntMixin {
    @Inject(method = "explode", at = @At("HEAD"), cancellable = true)
    private void tntmania$detonate(CallbackInfo ci) {
        PrimedTnt self = (PrimedTnt) (Object) this;
        if (self.getBlockState().getBlock() instanceof ModTntBlock block) {
            Effects.detonate(self, block);
            // Cancelling skips the vanilla explode body, so the kind's effect is not followed by a
            // plain explosion as well.
            ci.cancel();
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void tntmania$steer(CallbackInfo ci) {
        PrimedTnt self = (PrimedTnt) (Object) this;
        if (self.getBlockState().getBlock() instanceof ModTntBlock block && block.type.kind() == Kind.FLY) {
            Flight.steer(self, block.type);
        }
    }
}
