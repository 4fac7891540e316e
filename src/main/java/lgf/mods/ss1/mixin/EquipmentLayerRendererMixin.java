/*
 * Gives worn mythic equipment its own glint. The first hook forces the foil check to true for
 * mythic stacks, so renderLayers takes its foil path even without enchantments. The second hook
 * replaces the second matching submitModel call with two submissions that use MythicGlint's worn
 * render types. Both hooks decide from MythicVariant.of on the same ItemStack argument.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;

import lgf.mods.ss1.client.MythicGlint;
import lgf.mods.ss1.client.MythicVariant;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Équipement mythique porté : il a toujours son reflet, fait des étincelles puis du balayage de
 * sa pièce ({@link MythicGlint.WornSlot}) au lieu du glint d'armure.
 */
@Mixin(EquipmentLayerRenderer.class)
public class EquipmentLayerRendererMixin {

    /**
     * Matches the hasFoil() call in renderLayers; argsOnly binds the method's own ItemStack
     * parameter.
     */
    @ModifyExpressionValue(method = "renderLayers", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;hasFoil()Z"))
    private boolean lgfSs1$mythicFoil(boolean foil, @Local(argsOnly = true) ItemStack stack) {
        // The vanilla foil result is kept as it is: being mythic can add foil but never removes
        // it.
        return foil || MythicVariant.of(stack).isMythic();
    }

    /**
     * ordinal = 1 selects the second submitModel call with this signature in renderLayers.
     */
    @WrapOperation(method = "renderLayers", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/OrderedSubmitNodeCollector;submitModel(Lnet/minecraft/client/model/Model;Ljava/lang/Object;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;IIILnet/minecraft/client/renderer/texture/TextureAtlasSprite;ILnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V",
            ordinal = 1))
    private void lgfSs1$mythicWornGlint(OrderedSubmitNodeCollector collector, Model<Object> model, Object state,
            PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords, int tint,
            TextureAtlasSprite sprite, int outlineColor, ModelFeatureRenderer.CrumblingOverlay crumbling,
            Operation<Void> original, @Local(argsOnly = true) ItemStack stack) {
        // Non-mythic stacks get exactly the original call, with the original render type.
        if (!MythicVariant.of(stack).isMythic()) {
            original.call(collector, model, state, poseStack, renderType, lightCoords, overlayCoords, tint, sprite, outlineColor, crumbling);
            return;
        }
        // Mythic stacks submit the same model twice with identical pose, light, overlay, tint,
        // sprite and outline. Only the render type changes, star drift first and then the sweep,
        // and the vanilla render type is dropped.
        original.call(collector, model, state, poseStack, MythicGlint.starDriftWorn(stack), lightCoords, overlayCoords, tint,
                sprite, outlineColor, crumbling);
        original.call(collector, model, state, poseStack, MythicGlint.sweepWorn(stack), lightCoords, overlayCoords, tint,
                sprite, outlineColor, crumbling);
    }
}
