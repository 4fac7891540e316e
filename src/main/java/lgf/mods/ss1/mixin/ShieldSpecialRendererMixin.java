/*
 * Replaces a mythic shield's glint with three glint passes. The shield renderer has no item stack
 * here, so the variant is read from MythicGlint.SUBMITTING. The wrapped call is the second
 * matching submitModel in submit, and a non-mythic variant keeps the vanilla call.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import lgf.mods.ss1.client.MythicGlint;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.special.ShieldSpecialRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Bouclier mythique : son reflet devient les étincelles, les braises et le balayage du bouclier.
 * La variante vient de {@link MythicGlint#SUBMITTING}, posée par la couche en cours de submit.
 */
@Mixin(ShieldSpecialRenderer.class)
public class ShieldSpecialRendererMixin {

    /**
     * ordinal = 1 picks the second submitModel call with this signature inside submit.
     */
    @WrapOperation(method = "submit", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitModel(Lnet/minecraft/client/model/Model;Ljava/lang/Object;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;IIILnet/minecraft/client/renderer/texture/TextureAtlasSprite;ILnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V",
            ordinal = 1))
    private void lgfSs1$mythicShieldGlint(SubmitNodeCollector collector, Model<Object> model, Object state, PoseStack poseStack,
            RenderType renderType, int lightCoords, int overlayCoords, int tint, TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.CrumblingOverlay crumbling, Operation<Void> original) {
        // SUBMITTING.get() is dereferenced directly, so a variant must be set by then; its
        // isMythic result alone decides the path.
        if (!MythicGlint.SUBMITTING.get().isMythic()) {
            original.call(collector, model, state, poseStack, renderType, lightCoords, overlayCoords, tint, sprite, outlineColor, crumbling);
            return;
        }
        // A mythic shield is submitted three times with the same model, pose, lighting, tint and
        // sprite, changing only the render type, in the order stars, embers, sweep. The vanilla
        // glint render type is not used.
        for (RenderType glint : new RenderType[] {MythicGlint.shieldStars(), MythicGlint.shieldEmbers(), MythicGlint.shieldSweep()}) {
            original.call(collector, model, state, poseStack, glint, lightCoords, overlayCoords, tint, sprite, outlineColor, crumbling);
        }
    }
}
