/*
 * Lets AdvTabs override where each advancement tab type places its tabs, and makes every tab
 * render with the same index.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.AdvTabs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.gui.screens.advancements.AdvancementTabType")
public abstract class AdvancementTabTypeMixin {
    // Use AdvTabs' tab position when it provides one, otherwise keep vanilla placement.
    @Inject(method = "getX", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$distributeX(int index, CallbackInfoReturnable<Integer> cir) {
        // The mixin class is not itself an enum, so this is cast through Object to Enum to read
        // the target constant's ordinal; an empty Optional leaves the callback uncancelled and
        // vanilla getX runs.
        AdvTabs.x(((Enum<?>) (Object) this).ordinal(), index).ifPresent(cir::setReturnValue);
    }

    @Inject(method = "getY", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$distributeY(int index, CallbackInfoReturnable<Integer> cir) {
        AdvTabs.y(((Enum<?>) (Object) this).ordinal(), index).ifPresent(cir::setReturnValue);
    }

    /**
     * Replaces the third int parameter of extractRenderState with 1 on every call, whatever value
     * the caller passed.
     */
    @ModifyVariable(method = "extractRenderState", at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private int lgfSs1$uniformTabSprite(int index) {
        return 1;
    }
}
