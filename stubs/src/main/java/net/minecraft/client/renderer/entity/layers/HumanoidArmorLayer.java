// Stand-in for Minecraft's HumanoidArmorLayer: each worn armour piece (chest, legs, feet, head) drawn over a humanoid
// through the equipment layer renderer, on the armour model (here the body's mesh, whole, not inflated).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.item.ItemStack;

public class HumanoidArmorLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>, A extends HumanoidModel<S>> extends RenderLayer<S, M> {
    private final A armorModel;
    private final EquipmentLayerRenderer equipmentRenderer = new EquipmentLayerRenderer();

    public HumanoidArmorLayer(A armorModel) {
        this.armorModel = armorModel;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state, float yRot, float xRot) {
        for (ItemStack piece : new ItemStack[] {state.chestEquipment, state.legsEquipment, state.feetEquipment, state.headEquipment}) {
            // Any non-empty stack draws; the game needs it equippable there.
            if (!piece.isEmpty()) equipmentRenderer.renderLayers(armorModel, state, piece, poseStack, collector, lightCoords, state.outlineColor, 1);
        }
    }
}
