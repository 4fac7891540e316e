/*
 * Blends a scene emote into humanoid poses. After setupAnim has posed the model from the vanilla
 * state, SceneAnimations.apply adjusts it using the animation and elapsed time carried on the
 * render state.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.SceneAnimations;
import lgf.mods.ss1.client.SceneTagged;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fond l'émote de scène par-dessus la pose que le modèle humanoïde vient de poser.
 */
@Mixin(HumanoidModel.class)
public class HumanoidModelSceneMixin {

    /**
     * TAIL makes the emote apply over vanilla's finished pose instead of being overwritten by it.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("TAIL"))
    private void lgfSs1$sceneEmote(HumanoidRenderState state, CallbackInfo ci) {
        // States without the tag, or with no animation set, keep the vanilla pose untouched.
        if (state instanceof SceneTagged tagged && tagged.lgfSs1$sceneAnimation() != null) {
            SceneAnimations.apply((HumanoidModel<?>) (Object) this, state,
                    tagged.lgfSs1$sceneAnimation(), tagged.lgfSs1$sceneElapsed());
        }
    }
}
