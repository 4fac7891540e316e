// Stand-in for Minecraft's SubmitNodeStorage: the frame's submits, drawn (recorded) as they come, whatever their
// order: a "submit" op per custom geometry (render type name, vertex count), after the "vertex" ops its geometry
// wrote (see BufferBuilder); a "label" op per text in the level (the text; x, y, z of its origin relative to the
// camera, colour); a "model" op per model (render type name; x, y, z of its origin relative to the camera, tint
// colour). Models are not meshed.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

import standin.Recorded;

public class SubmitNodeStorage implements SubmitNodeCollector {
    @Override
    public OrderedSubmitNodeCollector order(int order) {
        return this;
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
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
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int lightCoords, int overlayCoords, int tintedColor, TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        Vector3f at = poseStack.last().pose().transformPosition(0, 0, 0, new Vector3f());
        Recorded.add("model", renderType.toString(), at.x(), at.y(), at.z(), tintedColor & 0xFFFFFFFFL);
    }
}
