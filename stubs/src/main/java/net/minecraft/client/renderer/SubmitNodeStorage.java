// Stand-in for Minecraft's SubmitNodeStorage: the frame's submits, kept per order (see SubmitNodeCollection).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * This stub takes only model, model part, item, text and custom geometry submits; Minecraft's
 * storage also takes shadows, name tags, flames, leashes, blocks and particles.
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
    private final Map<Integer, SubmitNodeCollection> submitsPerOrder = new TreeMap<>();

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        // Custom geometry is drawn and recorded at once here, not held for the feature pass as in
        // Minecraft.
        order(0).submitCustomGeometry(poseStack, renderType, renderer);
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {
        order(0).submitText(poseStack, x, y, text, dropShadow, displayMode, lightCoords, color, backgroundColor, outlineColor);
    }

    @Override
    public SubmitNodeCollection order(int order) {
        return submitsPerOrder.computeIfAbsent(order, o -> new SubmitNodeCollection());
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
            int overlayCoords, int tintedColor, TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        order(0).submitModel(model, state, poseStack, renderType, lightCoords, overlayCoords, tintedColor, sprite,
                outlineColor, crumblingOverlay);
    }

    @Override
    public void submitModelPart(ModelPart modelPart, PoseStack poseStack, RenderType renderType, int lightCoords,
            int overlayCoords, TextureAtlasSprite sprite, int tintedColor, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        order(0).submitModelPart(modelPart, poseStack, renderType, lightCoords, overlayCoords, sprite, tintedColor,
                crumblingOverlay);
    }

    @Override
    public void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords,
            int outlineColor, int[] tintLayers, List<BakedQuad> quads, RenderType renderType,
            ItemStackRenderState.FoilType foilType) {
        order(0).submitItem(poseStack, displayContext, lightCoords, overlayCoords, outlineColor, tintLayers, quads,
                renderType, foilType);
    }

    /** The orders' collections, lowest order first. */
    public Map<Integer, SubmitNodeCollection> getSubmitsPerOrder() {
        return submitsPerOrder;
    }

    public void clear() {
        submitsPerOrder.clear();
    }
}
