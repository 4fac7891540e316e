/*
 * Hooks the start of the slime outer layer's submit call. For render states flagged as familiar
 * and not invisible, it submits the layer's own model itself and then cancels the original call,
 * so only this shell is drawn. All other states fall through to the normal layer unchanged.
 */
package lgf.mods.ss1.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import lgf.mods.ss1.client.FamiliarAnimations;
import lgf.mods.ss1.client.FamiliarTagged;

import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.SlimeOuterLayer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 可见的 familiar 史莱姆：外层改用 {@link FamiliarTagged#TEXTURE} 半透明绘制，
 * 并按 {@link FamiliarAnimations.Pose} 取白闪与染色，取代原版外层。
 */
@Mixin(SlimeOuterLayer.class)
public class SlimeOuterLayerMixin {

    /**
     * The layer's own slime model, reused so the replacement draws the same geometry with the
     * familiar texture.
     */
    @Shadow @Final private SlimeModel model;

    @Inject(method = "submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/SlimeRenderState;FF)V",
            at = @At("HEAD"), cancellable = true)
    private void lgfSs1$familiarHalo(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords,
            SlimeRenderState state, float yRot, float xRot, CallbackInfo ci) {
        // Returning without cancelling leaves non-familiar or invisible slimes to the vanilla
        // layer; the cast assumes every render state here implements FamiliarTagged.
        if (!((FamiliarTagged) state).lgfSs1$familiar() || state.isInvisible) {
            return;
        }
        FamiliarAnimations.Pose pose = FamiliarTagged.poseOf(state);
        // 没有姿态时不白闪、不染色
        int overlayCoords = LivingEntityRenderer.getOverlayCoords(state, pose == null ? 0F : pose.white);
        // 0xFFFFFFFF is opaque white, so a missing pose leaves the texture colours unchanged.
        int tint = pose == null ? 0xFFFFFFFF : pose.tint;

        collector.order(1).submitModel(
                this.model, state, poseStack,
                RenderTypes.entityTranslucent(FamiliarTagged.TEXTURE), lightCoords, overlayCoords,
                tint, null, state.outlineColor, null);
        // Cancelling only after the submit stops the vanilla outer layer from drawing a second
        // shell over this one.
        ci.cancel();
    }
}
