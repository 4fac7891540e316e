/*
 * Intercepts LivingEntityRenderer.submit at its head. When the state carries a split progress that
 * CubeSlimeSplit.halves accepts, the single submit becomes two recursive submits of the same
 * state, first with side -1 and then with side 1. CubeSlimeSplit.side is the state shared between
 * the passes: a non-zero value tells the re-entered hook to let vanilla run. The side is reset to
 * 0 once both passes finish.
 */
package lgf.mods.ss1.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import lgf.mods.ss1.client.CubeSlimeSplit;
import lgf.mods.ss1.client.CubeSplitTagged;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 分裂渲染：带分裂进度且 {@link CubeSlimeSplit#halves} 成立时，本次提交改为两次，
 * 分别以 side -1 与 1 重新提交，结束后复位为 0。
 *
 * 错位由 {@link CubeSlimeSplit} 负责，此处只管启停。
 */
@Mixin(LivingEntityRenderer.class)
public abstract class SlimeSplitRendererMixin {

    @Inject(method = "submit(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;"
            + "Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At("HEAD"), cancellable = true)
    private void lgfSs1$splitInTwo(LivingEntityRenderState state, PoseStack poseStack,
            SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
        // Without this guard, the recursive submit below would split again and recurse without
        // end.
        if (CubeSlimeSplit.side() != 0) {
            return;  // 已在分裂提交内，不再递归
        }
        float progress = CubeSplitTagged.splitOf(state);
        // NaN is ruled out first, so halves only ever sees a real progress value.
        if (Float.isNaN(progress) || !CubeSlimeSplit.halves(progress)) {
            return;
        }
        LivingEntityRenderer self = (LivingEntityRenderer) (Object) this;
        try {
            for (int side = -1; side <= 1; side += 2) {
                CubeSlimeSplit.side(side);
                self.submit(state, poseStack, collector, camera);
            }
        } finally {
            // Resetting inside finally keeps an exception in either pass from leaving side
            // non-zero, which would make every later call skip splitting.
            CubeSlimeSplit.side(0);
        }
        // Cancelling skips the vanilla submit, because both halves have already been submitted.
        ci.cancel();
    }
}
