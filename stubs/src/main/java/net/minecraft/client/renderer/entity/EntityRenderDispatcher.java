// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type (the game's own for the arrow,
// the slime, the zombie, the spider, the ghast, the creeper and the dropped item; a plain one for any other type), and
// the level pass's culling, extraction and submission of entities (each drawn from its place relative to the camera).
// Each submitted entity is recorded as an "entity" op (its type; x, y, z); one drawn with an outline also as an
// "outline" op (its type; x, y, z, colour), and its shadow, if it casts one, as a "shadow" op (its type; x, y, z,
// radius).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

import standin.Recorded;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public EntityRenderDispatcher() {
        renderers.put(EntityTypes.ARROW, new TippableArrowRenderer());
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) renderer(entity.getType());
    }

    private EntityRenderer<?, ?> renderer(EntityType<?> type) {
        return renderers.computeIfAbsent(type, t -> {
            if (t == EntityTypes.SLIME) return new SlimeRenderer();
            if (t == EntityTypes.ZOMBIE) return new ZombieRenderer();
            if (t == EntityTypes.SPIDER) return new SpiderRenderer();
            if (t == EntityTypes.GHAST) return new GhastRenderer();
            if (t == EntityTypes.CREEPER) return new CreeperRenderer();
            if (t == EntityTypes.ITEM) return new ItemEntityRenderer();
            return new EntityRenderer<Entity, EntityRenderState>() {
                @Override
                public EntityRenderState createRenderState() {
                    return new EntityRenderState();
                }
            };
        });
    }

    public <E extends Entity> boolean shouldRender(E entity, Frustum culler, double camX, double camY, double camZ) {
        return getRenderer(entity).shouldRender(entity, culler, camX, camY, camZ);
    }

    public <E extends Entity> EntityRenderState extractEntity(E entity, float partialTicks) {
        return getRenderer(entity).createRenderState(entity, partialTicks);
    }

    /** Submits the state drawn at x, y, z from the camera. */
    @SuppressWarnings("unchecked")
    public <S extends EntityRenderState> void submit(S state, CameraRenderState camera, double x, double y, double z,
            PoseStack poseStack, SubmitNodeCollector collector) {
        Recorded.add("entity", state.entityType.toString(), state.x, state.y, state.z);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        if (state.appearsGlowing()) Recorded.add("outline", state.entityType.toString(), state.x, state.y, state.z, state.outlineColor);
        ((EntityRenderer<?, S>) renderer(state.entityType)).submit(state, poseStack, collector, camera);
        if (state.shadowRadius > 0.0F) Recorded.add("shadow", state.entityType.toString(), state.x, state.y, state.z, state.shadowRadius);
        poseStack.popPose();
    }
}
