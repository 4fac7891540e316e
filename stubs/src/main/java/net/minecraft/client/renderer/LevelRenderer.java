// Stand-in for Minecraft's LevelRenderer: the frame's level pass. It extracts the camera and the sky, rebuilds the
// sections marked dirty (each block and fluid read through a RenderSectionRegion, or each block through Sodium's
// LevelSlice while Sodium is declared), then draws them with the block cracks, culls, extracts and submits the
// entities, and fires Fabric's COLLECT_SUBMITS. Recorded ops: "sky"
// (rain, star and sunrise brightness), "block" and "fluid" (id; x, y, z) for each one a section mesh shows,
// "crack" (destroy_stage_N; x, y, z), then the entities' and the mod's submits, then the models and items drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.chunk.RenderSectionRegion;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import standin.Recorded;

public class LevelRenderer {
    private record Shown(String kind, String id, BlockPos pos) {}

    private final Minecraft minecraft;
    private final SkyRenderer skyRenderer = new SkyRenderer();
    private ClientLevel level;
    private final Map<Long, List<Shown>> sections = new HashMap<>();
    private final Set<Long> dirty = new HashSet<>();
    private boolean allDirty;
    private final Map<Integer, Map.Entry<BlockPos, Integer>> destroying = new HashMap<>();

    private final RenderTarget entityOutlineTarget;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.entityOutlineTarget = new RenderTarget(minecraft.getWindow().getWidth(), minecraft.getWindow().getHeight());
    }

    /** The target entity outlines are drawn into, the window's size (nothing is drawn into it here). */
    public @Nullable RenderTarget entityOutlineTarget() {
        return entityOutlineTarget;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        sections.clear();
        dirty.clear();
        destroying.clear();
        allDirty = true;
    }

    public void setSectionRangeDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (int x = minX; x <= maxX; x++)
            for (int y = minY; y <= maxY; y++)
                for (int z = minZ; z <= maxZ; z++) dirty.add(SectionPos.asLong(x, y, z));
    }

    public void blockChanged(BlockPos pos) {
        dirty.add(SectionPos.asLong(SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getY()), SectionPos.blockToSectionCoord(pos.getZ())));
    }

    /** A crack overlay on a block, 0..9; any other progress removes it. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        if (progress >= 0 && progress < 10) destroying.put(breakerId, Map.entry(pos.immutable(), progress));
        else destroying.remove(breakerId);
    }

    public void renderLevel(DeltaTracker deltaTracker, Camera camera, LevelRenderState state) {
        float partialTicks = deltaTracker.getGameTimeDeltaPartialTick(false);
        Vec3 cam = camera.position();
        state.cameraRenderState.pos = cam;
        state.cameraRenderState.orientation = camera.rotation();
        skyRenderer.extractRenderState(level, partialTicks, camera, state.skyRenderState);
        Recorded.add("sky", "sky", state.skyRenderState.rainBrightness, state.skyRenderState.starBrightness,
                (state.skyRenderState.sunriseAndSunsetColor >>> 24) / 255.0);

        compileSections();
        for (List<Shown> shown : sections.values())
            for (Shown s : shown) Recorded.add(s.kind(), s.id(), s.pos().getX(), s.pos().getY(), s.pos().getZ());
        for (var crack : destroying.values()) {
            BlockPos pos = crack.getKey();
            Recorded.add("crack", "destroy_stage_" + crack.getValue(), pos.getX(), pos.getY(), pos.getZ());
        }

        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        Frustum frustum = new Frustum(cam, camera.yRot(), camera.xRot());
        List<EntityRenderState> entities = new ArrayList<>();
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == camera.entity()) continue; // first person: the camera's own entity is not drawn
            if (dispatcher.shouldRender(entity, frustum, cam.x, cam.y, cam.z)) {
                entities.add(dispatcher.extractEntity(entity, partialTicks));
            }
        }
        PoseStack poseStack = new PoseStack();
        SubmitNodeStorage collector = new SubmitNodeStorage();
        for (EntityRenderState entity : entities) {
            dispatcher.submit(entity, state.cameraRenderState, entity.x - cam.x, entity.y - cam.y, entity.z - cam.z,
                    poseStack, collector);
        }
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext() {
            @Override
            public LevelRenderState levelState() {
                return state;
            }

            @Override
            public PoseStack poseStack() {
                return poseStack;
            }

            @Override
            public SubmitNodeCollector submitNodeCollector() {
                return collector;
            }
        });
        new FeatureRenderDispatcher(collector).renderAllFeatures();
    }

    /** Rebuilds the dirty sections (all of them after a level change) from the level's blocks. */
    private void compileSections() {
        if (!allDirty && dirty.isEmpty()) return;
        Map<Long, List<BlockPos>> stored = new HashMap<>();
        for (BlockPos pos : level.blockPositions()) {
            long key = SectionPos.asLong(SectionPos.blockToSectionCoord(pos.getX()),
                    SectionPos.blockToSectionCoord(pos.getY()), SectionPos.blockToSectionCoord(pos.getZ()));
            if (allDirty || dirty.contains(key)) stored.computeIfAbsent(key, k -> new ArrayList<>()).add(pos);
        }
        if (allDirty) sections.clear();
        for (long key : dirty) sections.remove(key);
        RenderSectionRegion region = new RenderSectionRegion(level);
        // Sodium meshes the sections itself: its LevelSlice reads the blocks, each fluid is its block's.
        LevelSlice slice = FabricLoader.getInstance().isModLoaded("sodium") ? new LevelSlice(level) : null;
        stored.forEach((key, positions) -> {
            List<Shown> shown = new ArrayList<>();
            for (BlockPos pos : positions) {
                BlockState block = slice != null ? slice.getBlockState(pos.getX(), pos.getY(), pos.getZ()) : region.getBlockState(pos);
                FluidState fluid = slice != null ? block.getFluidState() : region.getFluidState(pos);
                if (!block.isAir()) shown.add(new Shown("block", block.getBlock().toString(), pos));
                if (!fluid.isEmpty()) shown.add(new Shown("fluid", fluid.getType().toString(), pos));
            }
            sections.put(key, shown);
        });
        dirty.clear();
        allDirty = false;
    }
}
