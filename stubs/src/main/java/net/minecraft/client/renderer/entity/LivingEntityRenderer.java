// Stand-in for Minecraft's LivingEntityRenderer: a creature's model, scaled by its scale, turned to its body's yaw
// (setupRotations; no death, sleep or spin poses are stood in), flipped into model space, scaled, submitted with its
// texture's render type, light, hurt/flash overlay and tint; then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model, float shadowRadius) {
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // The body yaw is the entity's own yaw, not interpolated by partialTicks, so yRot always
        // comes out 0; the game interpolates the body yaw and sets yRot to the head yaw minus it.
        state.bodyRot = entity.getYRot();
        state.yRot = entity.getYRot() - state.bodyRot;
        state.xRot = entity.getXRot();
        state.scale = entity.getScale();
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.scale(state.scale, state.scale, state.scale);
        setupRotations(state, poseStack, state.bodyRot, state.scale);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(state, poseStack);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        if (!state.isInvisible) {
            // The game picks an item translucent type for an invisible body the viewer can still
            // see, and an outline type for a glowing one; this stub only uses the model's own type
            // and skips invisible bodies.
            RenderType renderType = model.renderType(getTextureLocation(state));
            int overlay = getOverlayCoords(state, getWhiteOverlayProgress(state));
            collector.submitModel(model, state, poseStack, renderType, state.lightCoords, overlay,
                    ARGB.multiply(-1, getModelTint(state)), null, state.outlineColor, null);
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    protected void setupRotations(S state, PoseStack poseStack, float bodyRot, float entityScale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
    }

    protected void scale(S state, PoseStack poseStack) {}

    protected float getWhiteOverlayProgress(S state) {
        return 0.0F;
    }

    protected int getModelTint(S state) {
        return -1;
    }

    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
        return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(state.hasRedOverlay));
    }
}
