package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeLimbs;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the lost limbs once the humanoid model is posed ({@link CubeLimbs#hide}); the model is
 * shared, so it remembers whether it hid parts last time and shows them again for the next one.
 */
@Mixin(HumanoidModel.class)
public abstract class CubeLimbsModelMixin {
    @Unique private boolean lgfSs1$limbsHidden;

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("TAIL"))
    private void lgfSs1$hideLostLimbs(HumanoidRenderState state, CallbackInfo ci) {
        int lost = state instanceof CubeLimbs.Tagged tagged ? tagged.lgfSs1$lostLimbs() : 0;
        lgfSs1$limbsHidden = CubeLimbs.hide((HumanoidModel<?>) (Object) this, lost, lgfSs1$limbsHidden);
    }
}
