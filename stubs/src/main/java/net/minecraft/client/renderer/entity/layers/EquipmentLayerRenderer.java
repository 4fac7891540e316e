// Stand-in for Minecraft's EquipmentLayerRenderer: a worn piece of equipment over its model: its asset's texture
// (an armour item's material: textures/entity/equipment/humanoid/<material>.png; one layer, no dye, no trims), then,
// when the item has a foil, the armour glint in the next order.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class EquipmentLayerRenderer {
    public <S> void renderLayers(Model<? super S> model, S state, ItemStack itemStack, PoseStack poseStack,
            SubmitNodeCollector collector, int lightCoords, int outlineColor, int order) {
        String path = BuiltInRegistries.ITEM.getKey(itemStack.getItem()).getPath();
        int piece = path.lastIndexOf('_');
        if (piece < 0 || !path.matches(".*_(helmet|chestplate|leggings|boots)")) return;
        Identifier texture = Identifier.withDefaultNamespace("textures/entity/equipment/humanoid/" + path.substring(0, piece) + ".png");
        boolean hasFoil = itemStack.hasFoil();
        collector.order(order).submitModel(model, state, poseStack, RenderTypes.armorCutoutNoCull(texture), lightCoords,
                OverlayTexture.NO_OVERLAY, -1, null, outlineColor, null);
        if (hasFoil) {
            collector.order(order + 1).submitModel(model, state, poseStack, RenderTypes.armorEntityGlint(), lightCoords,
                    OverlayTexture.NO_OVERLAY, -1, null, outlineColor, null);
        }
    }
}
