/*
 * For humanoid mobs, copies the lost-limb value that CubeLimbs keeps per entity id onto the render
 * state during extraction, where the humanoid model mixin reads it while posing.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeLimbs;

import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Records the zombie's lost limbs ({@link CubeLimbs#lost}) on its render state as it is extracted. */
@Mixin(HumanoidMobRenderer.class)
public abstract class CubeLimbsRendererMixin {

    /**
     * Runs at TAIL, once per extraction, so the stored value is refreshed every time the state is
     * filled.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Mob;Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;F)V", at = @At("TAIL"))
    private void lgfSs1$lostLimbs(Mob entity, HumanoidRenderState state, float partialTicks, CallbackInfo ci) {
        // States that do not implement CubeLimbs.Tagged are left alone, and the model side then
        // treats them as having lost nothing.
        if (state instanceof CubeLimbs.Tagged tagged) tagged.lgfSs1$setLostLimbs(CubeLimbs.lost(entity.getId()));
    }
}
