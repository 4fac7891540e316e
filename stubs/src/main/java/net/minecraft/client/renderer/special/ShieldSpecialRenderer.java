// Stand-in for Minecraft's ShieldSpecialRenderer: the shield without a banner pattern (patterns are not stood in),
// then, when the item has a foil, the same model again with the entity glint.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ShieldModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemDisplayContext;

public class ShieldSpecialRenderer implements SpecialModelRenderer<DataComponentMap> {
    private static final Identifier NO_PATTERN = Identifier.withDefaultNamespace("textures/entity/shield/shield_base_nopattern.png");

    private final ShieldModel model = new ShieldModel(ShieldModel.createLayer());

    @Override
    public void submit(DataComponentMap components, ItemDisplayContext displayContext, PoseStack poseStack,
            SubmitNodeCollector collector, int lightCoords, int overlayCoords, boolean hasFoil, int outlineColor) {
        poseStack.pushPose();
        poseStack.scale(1.0F, -1.0F, -1.0F);
        collector.submitModel(model, Unit.INSTANCE, poseStack, model.renderType(NO_PATTERN), lightCoords, overlayCoords, -1,
                null, outlineColor, null);
        if (hasFoil) {
            collector.submitModel(model, Unit.INSTANCE, poseStack, RenderTypes.entityGlint(), lightCoords, overlayCoords, -1,
                    null, outlineColor, null);
        }
        poseStack.popPose();
    }
}
