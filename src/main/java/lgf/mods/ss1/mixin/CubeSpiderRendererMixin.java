package lgf.mods.ss1.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import lgf.mods.ss1.client.CubeSpiderLook;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives {@link CubeSpiderLook} its two callers: the body turn is computed when the
 * render state is extracted, and applied where the renderer turns the body to its yaw.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class CubeSpiderRendererMixin {

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V", at = @At("TAIL"))
    private void lgfSs1$extractSpiderTurn(LivingEntity entity, LivingEntityRenderState state, float partialTicks, CallbackInfo ci) {
        CubeSpiderLook.extract(entity, state, partialTicks);
    }

    @Inject(method = "setupRotations(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V", at = @At("TAIL"))
    private void lgfSs1$applySpiderTurn(LivingEntityRenderState state, PoseStack poseStack, float bodyRot, float entityScale, CallbackInfo ci) {
        CubeSpiderLook.apply(state, poseStack, bodyRot, entityScale);
    }
}
