// Stand-in for Minecraft's GameRenderer: each tick picks what the crosshair aims at (Minecraft.hitResult); each
// frame places the camera (a "camera" op: x, y, z, yaw, pitch), works
// out the fields of view, sets up the fog, runs the level pass, applies the post effect in its slot (a "post" op,
// when its post_effect json is among the resources), draws the items in hand (first person) and the GUI; what it
// would draw goes to standin.Recorded.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import standin.Recorded;

public class GameRenderer {
    /** The player's block and entity interaction ranges (the attributes' defaults). */
    private static final double BLOCK_RANGE = 4.5;
    private static final double ENTITY_RANGE = 3.0;
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final GameRenderState gameRenderState = new GameRenderState();
    private final FogRenderer fogRenderer = new FogRenderer();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final RenderTarget mainRenderTarget;
    private @Nullable Identifier postEffectId;
    private boolean effectActive;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.mainRenderTarget = new RenderTarget(minecraft.getWindow().getWidth(), minecraft.getWindow().getHeight());
    }

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    /** The view's post effect for the camera's entity: none here (no creeper, spider or enderman is stood in). */
    public void checkEntityPostEffect(@Nullable Entity entity) {
        postEffectId = null;
    }

    private void setPostEffect(Identifier id) {
        this.postEffectId = id;
        this.effectActive = true;
    }

    public void clearPostEffect() {
        this.postEffectId = null;
        this.effectActive = false;
    }

    public @Nullable Identifier currentPostEffect() {
        return effectActive ? postEffectId : null;
    }

    private float getFov(Camera camera, float partialTicks, boolean useFovSetting) {
        float fov = 70.0F;
        if (useFovSetting) fov = minecraft.options.fov().get();
        return fov;
    }

    /** What the crosshair aims at, from the camera entity's eyes along its view. */
    public void pick(float partialTicks) {
        Entity entity = minecraft.getCameraEntity();
        if (entity != null && minecraft.level != null && minecraft.player != null) {
            minecraft.hitResult = pick(entity, BLOCK_RANGE, ENTITY_RANGE, partialTicks);
        }
    }

    /**
     * The nearest block outline along the view within reach; an entity (alive, not a spectator) whose box the view
     * enters before that block, within the entity range; else the block within the block range; else a miss.
     */
    private HitResult pick(Entity entity, double blockRange, double entityRange, float partialTicks) {
        double range = Math.max(blockRange, entityRange);
        Vec3 eye = entity.getEyePosition();
        Vec3 end = eye.add(entity.getViewVector(partialTicks).scale(range));
        Vec3 block = null;
        for (BlockPos pos : minecraft.level.blockPositions()) {
            for (AABB part : minecraft.level.getBlockState(pos).getShape(minecraft.level, pos).toAabbs()) {
                Vec3 at = part.move(pos.getX(), pos.getY(), pos.getZ()).clip(eye, end).orElse(null);
                if (at != null && (block == null || eye.distanceToSqr(at) < eye.distanceToSqr(block))) block = at;
            }
        }
        if (block != null) end = block;
        Entity aimed = null;
        Vec3 hit = null;
        for (Entity other : minecraft.level.getEntities(entity, entity.getBoundingBox().expandTowards(end.subtract(eye)).inflate(1.0),
                other -> other instanceof LivingEntity living && living.isAlive() && !living.isSpectator())) {
            Vec3 at = other.getBoundingBox().clip(eye, end).orElse(null);
            if (at != null && (hit == null || eye.distanceToSqr(at) < eye.distanceToSqr(hit))) {
                aimed = other;
                hit = at;
            }
        }
        if (hit != null && (block == null || eye.distanceToSqr(hit) < eye.distanceToSqr(block))) {
            return eye.distanceToSqr(hit) > entityRange * entityRange ? new HitResult(HitResult.Type.MISS, hit) : new EntityHitResult(aimed, hit);
        }
        return block != null && eye.distanceToSqr(block) <= blockRange * blockRange
                ? new HitResult(HitResult.Type.BLOCK, block) : new HitResult(HitResult.Type.MISS, end);
    }

    public void render(DeltaTracker deltaTracker) {
        float partialTicks = deltaTracker.getGameTimeDeltaPartialTick(true);
        if (minecraft.level != null && minecraft.player != null) {
            renderLevel(partialTicks);
            if (postEffectId != null && effectActive && GameRenderer.class.getClassLoader().getResource(
                    "assets/" + postEffectId.getNamespace() + "/post_effect/" + postEffectId.getPath() + ".json") != null) {
                Recorded.add("post", postEffectId.toString());
            }
        }
        var window = minecraft.getWindow();
        RenderSystem.setProjectionType(ProjectionType.ORTHOGRAPHIC);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (minecraft.player != null) minecraft.gui.hud.extractRenderState(graphics, deltaTracker);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            int mouseX = minecraft.mouseHandler.guiX();
            int mouseY = minecraft.mouseHandler.guiY();
            ScreenEvents.beforeExtract(screen).invoker().beforeExtract(screen, graphics, mouseX, mouseY, partialTicks);
            screen.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        }
        RenderSystem.setProjectionType(ProjectionType.PERSPECTIVE);
    }

    private void renderLevel(float partialTicks) {
        mainCamera.setEntity(minecraft.getCameraEntity());
        mainCamera.alignWithEntity(partialTicks);
        Vec3 eye = mainCamera.position();
        Recorded.add("camera", "camera", eye.x, eye.y, eye.z, mainCamera.yRot(), mainCamera.xRot());
        Recorded.add("fov", "level", getFov(mainCamera, partialTicks, true));
        fogRenderer.setupFog(mainCamera, minecraft.options.renderDistance().get(), minecraft.getDeltaTracker(), 0.0F, minecraft.level);
        minecraft.levelRenderer.renderLevel(minecraft.getDeltaTracker(), mainCamera, gameRenderState.levelRenderState);
        renderItemInHand(mainCamera, partialTicks);
    }

    private void renderItemInHand(Camera camera, float partialTicks) {
        Recorded.add("fov", "hand", getFov(camera, partialTicks, false));
        if (!minecraft.options.getCameraType().isFirstPerson() || minecraft.player == null) return;
        SubmitNodeStorage hand = new SubmitNodeStorage();
        itemInHandRenderer.renderHandsWithItems(partialTicks, new PoseStack(), hand, minecraft.player,
                LightCoordsUtil.getLightCoords(minecraft.level, BlockPos.containing(camera.position())));
        new FeatureRenderDispatcher(hand).renderAllFeatures();
    }
}
