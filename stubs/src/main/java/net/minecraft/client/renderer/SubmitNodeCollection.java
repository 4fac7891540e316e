// Stand-in for Minecraft's SubmitNodeCollection: what is submitted in one order. Models, model parts and items are
// kept, each with a copy of its pose, until the feature renderers draw them. Custom geometry and text are drawn
// (recorded) as they come: a "submit" op per custom geometry (render type name, vertex count), after the "vertex" ops
// its geometry wrote (see BufferBuilder); a "label" op per text in the level (the text; x, y, z of its origin relative
// to the camera, colour).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ItemFeatureRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.feature.ModelPartFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Vector3f;

import standin.Recorded;

public class SubmitNodeCollection implements OrderedSubmitNodeCollector {
    private final List<ModelFeatureRenderer.Submit<?>> modelSubmits = new ArrayList<>();
    private final List<ModelPartFeatureRenderer.Submit> modelPartSubmits = new ArrayList<>();
    private final List<ItemFeatureRenderer.Submit> itemSubmits = new ArrayList<>();

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer) {
        BufferBuilder buffer = new BufferBuilder(renderType.toString());
        renderer.render(poseStack.last().copy(), buffer);
        Recorded.add("submit", renderType.toString(), buffer.vertices());
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {
        Vector3f at = poseStack.last().pose().transformPosition(x, y, 0, new Vector3f());
        Recorded.add("label", Font.string(text), at.x(), at.y(), at.z(), color & 0xFFFFFFFFL);
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
            int overlayCoords, int tintedColor, TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        modelSubmits.add(new ModelFeatureRenderer.Submit<>(poseStack.last().copy(), model, state, renderType, lightCoords,
                overlayCoords, tintedColor, sprite, outlineColor, crumblingOverlay));
    }

    @Override
    public void submitModelPart(ModelPart modelPart, PoseStack poseStack, RenderType renderType, int lightCoords,
            int overlayCoords, TextureAtlasSprite sprite, int tintedColor, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        modelPartSubmits.add(new ModelPartFeatureRenderer.Submit(poseStack.last().copy(), modelPart, renderType, lightCoords,
                overlayCoords, sprite, tintedColor, crumblingOverlay));
    }

    @Override
    public void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords,
            int outlineColor, int[] tintLayers, List<BakedQuad> quads, RenderType renderType,
            ItemStackRenderState.FoilType foilType) {
        itemSubmits.add(new ItemFeatureRenderer.Submit(poseStack.last().copy(), displayContext, lightCoords, overlayCoords,
                outlineColor, tintLayers.clone(), List.copyOf(quads), renderType, foilType));
    }

    public List<ModelFeatureRenderer.Submit<?>> getModelSubmits() {
        return modelSubmits;
    }

    public List<ModelPartFeatureRenderer.Submit> getModelPartSubmits() {
        return modelPartSubmits;
    }

    public List<ItemFeatureRenderer.Submit> getItemSubmits() {
        return itemSubmits;
    }
}
