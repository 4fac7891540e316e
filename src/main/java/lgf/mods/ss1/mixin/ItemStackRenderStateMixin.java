package lgf.mods.ss1.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import lgf.mods.ss1.client.CapturedTagged;
import lgf.mods.ss1.client.MythicCapturedDisplay;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Porte l'étiquette capturée (SNBT) sur l'état de rendu d'item et la
 * dessine via {@link MythicCapturedDisplay}, sous la pose de la couche 0,
 * après le submit vanilla.
 */
@Mixin(ItemStackRenderState.class)
public class ItemStackRenderStateMixin implements CapturedTagged {

    @Unique private String lgfSs1$capturedTag;

    @Override
    public void lgfSs1$setCapturedTag(String tag) {
        this.lgfSs1$capturedTag = tag;
    }

    @Override
    public String lgfSs1$capturedTag() {
        return this.lgfSs1$capturedTag;
    }

    /** L'état est recyclé : l'étiquette est remise à zéro avec lui. */
    @Inject(method = "clear", at = @At("TAIL"))
    private void lgfSs1$resetCaptured(CallbackInfo ci) {
        this.lgfSs1$capturedTag = null;
    }

    /** Après le submit vanilla, dessine l'étiquette sous la pose de la
     *  couche 0. */
    @Inject(method = "submit", at = @At("TAIL"))
    private void lgfSs1$submitCaptured(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            int overlayCoords,
            int outlineColor,
            CallbackInfo ci) {
        if (this.lgfSs1$capturedTag == null) {
            return;
        }
        var access = (ItemStackRenderStateAccessor) (Object) this;
        if (access.lgfSs1$activeLayerCount() == 0) {
            return;
        }
        poseStack.pushPose();
        // même pose que la couche 0
        ((LayerRenderStateAccessor) access.lgfSs1$layers()[0])
                .lgfSs1$applyTransform(poseStack.last());
        MythicCapturedDisplay.submit(
                this.lgfSs1$capturedTag, poseStack, submitNodeCollector, lightCoords);
        poseStack.popPose();
    }
}
