// Stand-in for Minecraft's EntityRenderer: decides whether an entity is drawn, extracts its render state (place,
// age, light at its eyes, then its shadow radius), then submits that state to the frame. Renderers of their own
// extend it; the base one submits nothing more and casts no shadow.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    public boolean shouldRender(T entity, Frustum culler, double camX, double camY, double camZ) {
        return entity.shouldRender(camX, camY, camZ) && culler.isVisible(entity.getBoundingBox().inflate(0.5));
    }

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTicks) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTicks);
        state.shadowRadius = getShadowRadius(state);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTicks) {
        state.entityType = entity.getType();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.boundingBoxHeight = entity.getBbHeight();
        state.ageInTicks = entity.tickCount + partialTicks;
        state.lightCoords = LightCoordsUtil.getLightCoords(entity.level(), BlockPos.containing(entity.getEyePosition()));
    }

    protected float getShadowRadius(S state) {
        return shadowRadius;
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {}
}
