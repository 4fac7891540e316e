// Stand-in for Minecraft's ModelFeatureRenderer: each model submit, its animation set up from its state, drawn into
// its render type's buffer under its pose; recorded after its vertices as a "model" op (render type and texture;
// light, overlay, tint, x, y, z of its origin relative to the camera, then its vertex count and their bounds); a submit
// with an outline colour, which the game also draws into the entity outlines, is recorded as an "outlined" op too
// (render type; colour).
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

import standin.Recorded;

public class ModelFeatureRenderer extends RenderTypeFeatureRenderer {
    private final PoseStack poseStack = new PoseStack();

    public record Submit<S>(PoseStack.Pose pose, Model<? super S> model, S state, RenderType renderType, int lightCoords,
            int overlayCoords, int tintedColor, @Nullable TextureAtlasSprite sprite, int outlineColor,
            @Nullable CrumblingOverlay crumblingOverlay) {}

    /** A block-breaking crack drawn over the model. */
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {}

    public void render(SubmitNodeCollection collection) {
        for (Submit<?> submit : collection.getModelSubmits()) renderModel(submit);
    }

    private <S> void renderModel(Submit<S> submit) {
        Vector3f at = submit.pose().pose().transformPosition(0, 0, 0, new Vector3f());
        int start = Recorded.count();
        submit.model().setupAnim(submit.state());
        poseStack.pushPose();
        poseStack.last().set(submit.pose());
        submit.model().renderToBuffer(poseStack, getVertexBuilder(submit.renderType()), submit.lightCoords(),
                submit.overlayCoords(), submit.tintedColor());
        poseStack.popPose();
        Recorded.add("model", submit.renderType() + " " + submit.renderType().texture(), Recorded.withVertexBounds(start,
                submit.lightCoords(), submit.overlayCoords(), submit.tintedColor(), at.x(), at.y(), at.z()));
        if (submit.outlineColor() != 0) Recorded.add("outlined", submit.renderType().toString(), submit.outlineColor());
    }
}
