// Stand-in for Minecraft's ModelPartFeatureRenderer: each model part submit drawn into its render type's buffer under
// its pose; recorded after its vertices as a "part" op (render type and texture; light, overlay, tint, x, y, z of its
// origin relative to the camera, then its vertex count and their bounds).
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

import standin.Recorded;

public class ModelPartFeatureRenderer extends RenderTypeFeatureRenderer {
    private final PoseStack poseStack = new PoseStack();

    public record Submit(PoseStack.Pose pose, ModelPart modelPart, RenderType renderType, int lightCoords,
            int overlayCoords, @Nullable TextureAtlasSprite sprite, int tintedColor,
            ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {}

    public void render(SubmitNodeCollection collection) {
        for (Submit submit : collection.getModelPartSubmits()) {
            Vector3f at = submit.pose().pose().transformPosition(0, 0, 0, new Vector3f());
            int start = Recorded.count();
            poseStack.pushPose();
            poseStack.last().set(submit.pose());
            submit.modelPart().render(poseStack, getVertexBuilder(submit.renderType()), submit.lightCoords(),
                    submit.overlayCoords(), submit.tintedColor());
            poseStack.popPose();
            Recorded.add("part", submit.renderType() + " " + submit.renderType().texture(), Recorded.withVertexBounds(start,
                    submit.lightCoords(), submit.overlayCoords(), submit.tintedColor(), at.x(), at.y(), at.z()));
        }
    }
}
