package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lgf.mods.ss1.mixin.GameRendererAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityProcessor;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntitySpawnRequest;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.slf4j.Logger;

/**
 * L'entité capturée, rendue dans sa cage : recréée depuis son snapshot SNBT sans état de monde,
 * réduite pour tenir dans la cage et tournant sur elle-même.
 *
 * <p>Cache par snapshot (une recréation par snapshot, jamais par image) et par monde (l'instance
 * lie son niveau). Chaque entité d'affichage reçoit un id négatif et n'est jamais ajoutée au monde.
 */
public final class MythicCapturedDisplay {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Inclinaison de la cage autour de Z. */
    private static final float CAGE_ROLL_DEG = -45.0F;

    /** Hauteur du plancher de la cage, dans le repère incliné. */
    private static final float CAGE_FLOOR_Y = 0.14374995F;

    /** Les modèles vivants sont dessinés retournés : un point du mesh à y se trouve à MODEL_FLIP_Y - y. */
    private static final float MODEL_FLIP_Y = 1.501F;

    /** Hauteur visée pour l'entité dans la cage. */
    private static final float FIT_TARGET_H = 0.16875F;

    /** Rayon libre à l'intérieur de la cage. */
    private static final float CAGE_FREE_RADIUS = 0.06325F;

    private static final float FIT_BB_FLOOR = 0.8F;

    /** Durée d'un tour complet de l'entité. */
    private static final long SPIN_PERIOD_MS = 8000L;

    /** Clés d'état de monde retirées du snapshot avant la recréation. */
    private static final Set<String> WORLD_STATE_KEYS = Set.of("Pos", "Motion", "Rotation", "UUID", "leash", "Passengers");

    private static final Map<String, Optional<CagedEntity>> CACHE = new HashMap<>();
    private static ClientLevel cacheLevel;

    /** Ids d'affichage négatifs et décroissants, hors de ceux des entités du monde. */
    private static int nextDisplayId = -1;

    /**
     * L'entité recréée et sa mise à l'échelle : {@code fit} l'échelle appliquée, {@code bottom} le bas
     * du mesh avant échelle, {@code radius} et {@code height} l'emprise du mesh.
     */
    private record CagedEntity(Entity entity, float fit, float bottom, float radius, float height) {}

    /** Emprise du mesh : rayon horizontal et bornes verticales, dans le repère du modèle. */
    private record MeshExtents(float radius, float minY, float maxY) {}

    private MythicCapturedDisplay() {}

    /** Le snapshot d'une entité capturée, ou à défaut un SNBT minimal tiré de son seul type. */
    public static String capturedTag(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        if (custom == null) return null;
        CompoundTag pdc = custom.copyTag().getCompoundOrEmpty("PublicBukkitValues");
        String snbt = pdc.getStringOr("ss1:em_captured_nbt", "");
        if (!snbt.isEmpty()) return snbt;
        // Sans snapshot complet, le type seul suffit à recréer une entité par défaut.
        String type = pdc.getStringOr("ss1:em_captured_type", "");
        return type.isEmpty() ? null : "{id:\"minecraft:" + type.toLowerCase(Locale.ROOT) + "\"}";
    }

    /** Dessine la cage et, dedans, l'entité du snapshot réduite et tournant sur elle-même. */
    public static void submit(String snbt, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;

        // Le cache lie l'entité à son niveau ; un changement de monde doit la reconstruire.
        if (cacheLevel != level) {
            CACHE.clear();
            cacheLevel = level;
        }
        CagedEntity caged = CACHE.computeIfAbsent(snbt, key -> createDisplayEntity(key, level)).orElse(null);
        if (caged == null) return;
        Entity entity = caged.entity();

        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        EntityRenderState state = dispatcher.extractEntity(entity, 0.0F);
        state.lightCoords = lightCoords;
        state.shadowPieces.clear();
        state.shadowRadius = 0.0F;
        state.nameTag = null;
        state.scoreText = null;
        state.leashStates = null;
        state.displayFireAnimation = false;

        CameraRenderState camera = ((GameRendererAccessor) mc.gameRenderer)
                .lgfSs1$gameRenderState().levelRenderState.cameraRenderState;

        float yaw = Util.getMillis() % SPIN_PERIOD_MS / (float) SPIN_PERIOD_MS * 360.0F;

        float fit = caged.fit();
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.mulPose(Axis.ZP.rotationDegrees(CAGE_ROLL_DEG));
        poseStack.translate(0.0F, CAGE_FLOOR_Y, 0.0F);
        CageEffects.render(poseStack, collector, caged.radius() * fit, caged.height() * fit);
        poseStack.pushPose();
        // Le bas de l'entité posé sur le plancher, puis rotation et échelle.
        poseStack.translate(0.0F, -caged.bottom() * fit, 0.0F);
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        poseStack.scale(fit, fit, fit);
        dispatcher.submit(state, camera, 0.0, 0.0, 0.0, poseStack, collector);
        poseStack.popPose();
        poseStack.popPose();
    }

    private static Optional<CagedEntity> createDisplayEntity(String snbt, ClientLevel level) {
        try {
            CompoundTag tag = TagParser.parseCompoundFully(snbt);
            if (tag.getString("id").isEmpty()) {
                LOGGER.warn("[lgf-ss1] snapshot capturé sans id, cage muette : {}", snbt);
                return Optional.empty();
            }
            WORLD_STATE_KEYS.forEach(tag::remove);

            Entity entity = EntityType.loadEntityRecursive(
                    tag,
                    level,
                    new EntitySpawnRequest(EntitySpawnReason.SPAWNER, true),
                    EntityProcessor.NOP);
            if (entity == null) {
                LOGGER.warn("[lgf-ss1] loadEntityRecursive null pour le snapshot capturé : {}", snbt);
                return Optional.empty();
            }
            entity.snapTo(0.0, 0.0, 0.0, 0.0F, 0.0F);
            entity.setId(nextDisplayId--);

            // L'échelle est la plus petite de celles qui tiennent la hauteur, le rayon du mesh et la
            // hitbox dans la cage, plafonnée.
            MeshExtents mesh = meshExtents(entity);
            float bbSafety = CAGE_FREE_RADIUS / (0.75F * Math.max(entity.getBbWidth(), entity.getBbHeight()));
            float fit = Math.min(
                    Math.min(FIT_TARGET_H / (mesh.maxY() - mesh.minY()), CAGE_FREE_RADIUS / mesh.radius()),
                    Math.min(bbSafety, 0.2109375F));
            float bottom = MODEL_FLIP_Y - mesh.maxY();

            LOGGER.info("[lgf-ss1] cage : entité d'affichage {} prête (bb {}x{}, rayon mesh {}, bas {}, fit {})",
                    tag.getStringOr("id", "?"), entity.getBbWidth(), entity.getBbHeight(),
                    mesh.radius(), bottom, fit);
            return Optional.of(new CagedEntity(entity, fit, bottom, mesh.radius(), mesh.maxY() - mesh.minY()));
        } catch (CommandSyntaxException | RuntimeException exception) {
            LOGGER.warn("[lgf-ss1] snapshot capturé illisible, cage muette", exception);
            return Optional.empty();
        }
    }

    /**
     * L'emprise du mesh au repos, mesurée sur le modèle de l'entité. Sans modèle vivant mesurable,
     * la hitbox en tient lieu.
     */
    private static MeshExtents meshExtents(Entity entity) {
        var dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        if (dispatcher.getRenderer(entity) instanceof LivingEntityRenderer<?, ?, ?> renderer) {
            var root = renderer.getModel().root();
            root.getAllParts().forEach(ModelPart::resetPose);
            float[] acc = {0.0F, Float.MAX_VALUE, -Float.MAX_VALUE};
            root.getExtentsForGui(new PoseStack(), corner -> {
                acc[0] = Math.max(acc[0], (float) Math.hypot(corner.x(), corner.z()));
                acc[1] = Math.min(acc[1], corner.y());
                acc[2] = Math.max(acc[2], corner.y());
            });
            if (acc[0] > 0.0F) {
                return new MeshExtents(acc[0], acc[1], acc[2]);
            }
        }
        float radius = Math.max(entity.getBbWidth(), entity.getBbHeight()) * 0.75F;
        return new MeshExtents(radius, MODEL_FLIP_Y - entity.getBbHeight(), MODEL_FLIP_Y);
    }
}
