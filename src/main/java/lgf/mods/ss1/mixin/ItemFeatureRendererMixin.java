/*
 * Adds two rendering effects to the item feature renderer for submits tagged mythic. Before a
 * group is built, each mythic submit with a positive depth tier has its pose matrix nudged in
 * depth, so stacked layers do not z-fight. While foil is being prepared, a mythic submit's request
 * for a foil buffer is answered with a consumer that sorts quads into variant-specific buckets of
 * a DeferredFoilQuads. The two instance fields hold that buffer and consumer only from the first
 * wrapped request until the RETURN of prepareFoilSubmit. At that point the buckets are replayed
 * through the renderer's vertex builders and both fields are cleared. Non-mythic submits follow
 * the vanilla paths.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import lgf.mods.ss1.client.DeferredFoilQuads;
import lgf.mods.ss1.client.MythicFoilConsumer;
import lgf.mods.ss1.client.MythicGlint;
import lgf.mods.ss1.client.MythicTagged;
import lgf.mods.ss1.client.MythicVariant;

import net.minecraft.client.renderer.feature.FeatureFrameContext;
import net.minecraft.client.renderer.feature.ItemFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Effets mythiques au rendu item :
 * 1) levée z des couches superposées (anti z-fighting) ;
 * 2) foil mythique différé : les quads du foil sont tamponnés par la
 *    variante, puis rejoués à la fin de {@code prepareFoilSubmit}.
 */
@Mixin(ItemFeatureRenderer.class)
public class ItemFeatureRendererMixin {

    // Levée z des couches : ×(1−tier/2¹²) perspective, +tier/2⁹ orthographique
    @Unique private static final float lgfSs1$PERSPECTIVE_LIFT = 1f / 4096f;
    /**
     * With tier 3, perspective scales the pose by 1 − 3/4096 ≈ 0.99927, while orthographic
     * translates it by 3/512 ≈ 0.00586 along local z.
     */
    @Unique private static final float lgfSs1$ORTHO_LIFT = 1f / 512f;

    // état du foil différé du submit en cours
    @Unique private DeferredFoilQuads lgfSs1$deferredFoil;
    /**
     * Both fields are set together on the first mythic foil request of a prepareFoilSubmit call
     * and are reused by later requests in that same call; a null foil buffer means nothing is
     * pending.
     */
    @Unique private VertexConsumer lgfSs1$deferredConsumer;

    /** Levée z des couches mythiques : scale en perspective, translation sinon. */
    @Inject(method = "buildGroup", at = @At("HEAD"))
    private void lgfSs1$mythicDepthLift(
            FeatureFrameContext context,
            List<ItemFeatureRenderer.Submit> submits,
            CallbackInfo ci) {
        // This runs at HEAD, so buildGroup sees matrices that are already modified; the Matrix4f
        // inside each submit's pose is changed in place.
        for (ItemFeatureRenderer.Submit submit : submits) {
            MythicTagged tag = (MythicTagged) (Object) submit;
            // Non-mythic submits are forced to tier 0, so any tier stored on them is ignored; tier
            // 0 is left unmoved.
            int tier = tag.lgfSs1$mythicVariant().isMythic()
                    ? tag.lgfSs1$depthTier() : 0;
            if (tier <= 0) {
                continue;
            }
            Matrix4f pose = submit.pose().pose();
            // The projection type is read from global render state at build time. Scaling about
            // the eye-space origin keeps projected x and y the same under perspective and only
            // changes depth; orthographic projection would shrink the item visibly, so it gets a z
            // translation instead.
            if (RenderSystem.getProjectionType() == ProjectionType.PERSPECTIVE) {
                // scaleLocal multiplies on the left, so the scale applies after the existing
                // transform, in the pose's output space.
                pose.scaleLocal(1f - tier * lgfSs1$PERSPECTIVE_LIFT);
            } else {
                pose.translateLocal(0f, 0f, tier * lgfSs1$ORTHO_LIFT);
            }
        }
    }

    /** Foil mythique différé : remplace le buffer de foil des submits
     *  mythiques par un consommateur qui répartit les quads dans les
     *  couches de la variante. Les submits non mythiques restent vanilla. */
    @WrapOperation(
            method = "prepareFoilSubmit",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/feature/ItemFeatureRenderer;getFoilBuffer(Lnet/minecraft/client/renderer/rendertype/RenderType;Lcom/mojang/blaze3d/vertex/PoseStack$Pose;)Lcom/mojang/blaze3d/vertex/VertexConsumer;"))
    private VertexConsumer lgfSs1$mythicFoil(
            ItemFeatureRenderer self,
            RenderType renderType,
            PoseStack.Pose foilDecalPose,
            Operation<VertexConsumer> original,
            @Local(argsOnly = true) ItemFeatureRenderer.Submit submit) {
        // The variant is read from the tag carried by the submit passed to prepareFoilSubmit,
        // which @Local captures from the method's own arguments.
        MythicVariant variant =
                ((MythicTagged) (Object) submit).lgfSs1$mythicVariant();
        if (!variant.isMythic()) {
            return original.call(self, renderType, foilDecalPose);
        }
        // Only the first foil request within one prepareFoilSubmit builds a consumer; later
        // requests in the same call get the same instance, so every foil quad of the submit lands
        // in one DeferredFoilQuads.
        if (lgfSs1$deferredConsumer == null) {
            // Tampon différé + couches propres à la variante
            DeferredFoilQuads deferred = new DeferredFoilQuads();
            this.lgfSs1$deferredFoil = deferred;
            // Each branch gives MythicFoilConsumer a size value (64, 128 or 16) and a factory
            // that, for a given fit, builds three glint layers, each mapped to a bucket of the
            // shared deferred buffer.
            if (variant == MythicVariant.MYTHIC_TROWEL) {
                this.lgfSs1$deferredConsumer = new MythicFoilConsumer(
                        64f,
                        fit -> new MythicFoilConsumer.Buckets(
                                deferred.bucket(MythicGlint.trowelStars(fit)),
                                deferred.bucket(MythicGlint.emberEdge(320f, fit)),
                                deferred.bucket(MythicGlint.trowelSweep(fit))),
                        true);
            } else if (variant == MythicVariant.MYTHIC_MODIFIER) {
                this.lgfSs1$deferredConsumer = new MythicFoilConsumer(
                        64f,
                        fit -> new MythicFoilConsumer.Buckets(
                                deferred.bucket(MythicGlint.modifierStars(fit)),
                                deferred.bucket(MythicGlint.modifierEmbers(fit)),
                                deferred.bucket(MythicGlint.modifierSweep(fit))),
                        true,
                        0.24375f);
            } else if (variant == MythicVariant.MYTHIC_FINE) {
                this.lgfSs1$deferredConsumer = new MythicFoilConsumer(
                        128f,
                        fit -> new MythicFoilConsumer.Buckets(
                                deferred.bucket(MythicGlint.fineStars(fit)),
                                deferred.bucket(MythicGlint.fineEmbers(fit)),
                                deferred.bucket(MythicGlint.fineSweep(fit))));
            } else {
                // angle de balayage figé par submit
                float angle = ((MythicTagged) (Object) submit).lgfSs1$sweepAngle();
                // This fallback covers every remaining mythic variant and feeds the submit's sweep
                // angle to both the star-drift and the sweep layers.
                this.lgfSs1$deferredConsumer = new MythicFoilConsumer(
                        16f,
                        fit -> new MythicFoilConsumer.Buckets(
                                deferred.bucket(MythicGlint.starDrift(angle, fit)),
                                deferred.bucket(MythicGlint.emberEdge(320f, fit)),
                                deferred.bucket(MythicGlint.sweep(angle, fit))));
            }
        }
        // Vanilla writes the foil quads into this consumer instead of a real foil buffer.
        return this.lgfSs1$deferredConsumer;
    }

    /** Fin d'un foil consommé : rejoue les quads tamponnés. */
    @Inject(method = "prepareFoilSubmit", at = @At("RETURN"))
    private void lgfSs1$flushMythicFoil(
            ItemFeatureRenderer.Submit submit, CallbackInfo ci) {
        // Submits that never reached the mythic branch leave the field null and return here.
        if (this.lgfSs1$deferredFoil == null) {
            return;
        }
        DeferredFoilQuads deferred = this.lgfSs1$deferredFoil;
        // Both fields are cleared before flushing, so the next submit starts with no pending foil
        // even if the flush fails.
        this.lgfSs1$deferredFoil = null;
        this.lgfSs1$deferredConsumer = null;
        // The renderer is cast to its accessor mixin so the flush can fetch vertex builders
        // through lgfSs1$getVertexBuilder.
        var buffers = (RenderTypeFeatureRendererAccessor) (Object) this;
        deferred.flush(buffers::lgfSs1$getVertexBuilder);
    }
}
