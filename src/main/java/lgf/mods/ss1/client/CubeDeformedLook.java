package lgf.mods.ss1.client;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.Team;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * L'apparence des cubes déformés : un contour d'entité violet dessiné là où le
 * corps est visible, un corps qui n'écrit que la profondeur, et un clignotement
 * déterministe par entité et par tick, accompagné d'un son pour les créatures
 * proches de la caméra.
 *
 * <p>La profondeur du terrain est recopiée dans le tampon des contours avant leur
 * dessin, pour que le contour soit testé contre le monde.
 */
public final class CubeDeformedLook {
    public static final int OUTLINE_COLOR = 0xFFB050FF;

    private static final float FLICKERS_PER_MINUTE = 90f;
    /** Motifs de clignotement, un booléen par tick depuis le début du clignotement. */
    private static final boolean[][] PATTERNS = {
            {true},
            {true, true},
            {true, false, true},
    };
    /** Probabilités respectives des motifs. */
    private static final float[] PATTERN_WEIGHTS = {0.5f, 0.3f, 0.2f};

    /** Le pipeline du contour : l'OUTLINE_SNIPPET du jeu, sans culling, avec un test
     *  de profondeur GREATER_THAN_OR_EQUAL et sans écriture de profondeur. */
    private static final RenderPipeline VISIBLE_OUTLINE = RenderPipelines.register(
            RenderPipeline.builder(RenderPipelines.OUTLINE_SNIPPET)
                    .withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/outline_visible"))
                    .withCull(false)
                    .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false))
                    .build());

    /** Le pipeline du corps : l'ENTITY_SNIPPET du jeu avec découpe alpha à 0.1,
     *  sans culling et sans aucune écriture de couleur. */
    private static final RenderPipeline DEPTH_ONLY = RenderPipelines.register(
            RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
                    .withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/entity_depth_only"))
                    .withShaderDefine("ALPHA_CUTOUT", 0.1f)
                    .withBindGroupLayout(BindGroupLayouts.SAMPLER1)
                    .withColorTargetState(new ColorTargetState(
                            Optional.empty(), GpuFormat.RGBA8_UNORM, 0))
                    .withCull(false)
                    .build());

    /**
     * Memoized, so there is one render type per texture.
     */
    private static final Function<Identifier, RenderType> OUTLINES = Util.memoize(texture -> RenderType.create(
            "lgf_outline_visible",
            RenderSetup.builder(VISIBLE_OUTLINE)
                    .withTexture("Sampler0", texture)
                    .setOutputTarget(OutputTarget.OUTLINE_TARGET)
                    .setOutline(RenderSetup.OutlineProperty.IS_OUTLINE)
                    .createRenderSetup()));

    private static final Function<Identifier, RenderType> DEPTH_BODIES = Util.memoize(texture -> RenderType.create(
            "lgf_entity_depth_only",
            RenderSetup.builder(DEPTH_ONLY)
                    .withTexture("Sampler0", texture)
                    .useLightmap()
                    .useOverlay()
                    .createRenderSetup()));

    private static final SoundEvent BLINK_SOUND =
            SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("ss1", "cube_deformed_blink"));
    private static final double BLINK_RANGE = 16.0;
    /** Nombre maximal de sons de clignotement joués sur une seconde glissante. */
    private static final int BLINK_SOUNDS_PER_SECOND = 3;
    private static final float BLINK_VOLUME = 1.0f;
    private static final float BLINK_PITCH_SPREAD = 0.08f;

    /** Recul du contour vers la caméra, en blocs. */
    private static final double OUTLINE_NUDGE = 0.12;

    /** Vrai si un contour a été soumis depuis la dernière copie de profondeur. */
    private static boolean outlineSubmitted;

    private static final Map<Integer, Integer> heardTicks = new HashMap<>();
    private static final ArrayDeque<Long> played = new ArrayDeque<>();

    private CubeDeformedLook() { }

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(CubeDeformedLook::playBlinkSounds);
        CubeDeformedTurn.init();
        CubeCorruption.init();
        CubeCorruptionRings.init();
    }

    /** Le type de rendu du contour pour cette texture ; note qu'un contour a été soumis. */
    public static RenderType outline(Identifier texture) {
        // Lets copyTerrainDepth skip frames that had no outline.
        outlineSubmitted = true;
        return OUTLINES.apply(texture);
    }

    /** Le type de rendu du corps, qui n'écrit que la profondeur. */
    public static RenderType depthOnly(Identifier texture) {
        return DEPTH_BODIES.apply(texture);
    }

    /** Rapproche le modèle de la caméra d'OUTLINE_NUDGE blocs, en réduisant la
     *  transformation vers l'origine de la vue ; rien si le modèle est trop près. */
    public static void nudgeTowardCamera(PoseStack poseStack) {
        Matrix4f pose = poseStack.last().pose();
        double distance = pose.getTranslation(new Vector3f()).length();
        // At 0.24 blocks or less the factor would be 0.5 or smaller, pulling the model halfway to
        // the camera or more.
        if (distance <= 0.24) return;
        // Scaling about the view origin pulls the model toward the camera. At 10 blocks the factor
        // is 0.988, which moves it to 9.88 blocks.
        pose.scaleLocal((float) (1.0 - OUTLINE_NUDGE / distance));
    }

    /** Recopie la profondeur de la cible principale dans la cible des contours, si
     *  un contour a été soumis et que les deux cibles ont la même taille. */
    public static void copyTerrainDepth() {
        if (!outlineSubmitted) return;
        // Cleared before the size checks, so a skipped frame does not carry the flag into the next
        // one.
        outlineSubmitted = false;
        Minecraft minecraft = Minecraft.getInstance();
        RenderTarget outline = minecraft.levelRenderer.entityOutlineTarget();
        RenderTarget main = minecraft.gameRenderer.mainRenderTarget();
        if (outline == null || outline == main
                || outline.width != main.width || outline.height != main.height) return;
        outline.copyDepthFrom(main);
    }

    public static boolean flickeredOff(int entityId, int tick) {
        // At 20 ticks a second, 0.075 per tick gives about 90 starts a minute. flickerStarts uses
        // the same bits and threshold, so sounds match visible starts.
        float startChance = 0.075f;
        // Patterns are at most three ticks long, so only starts at this tick and the two before it
        // can still hide the entity.
        for (int back = 0; back < 3; back++) {
            long roll = mix(entityId, tick - back);
            // The top 24 bits give a uniform roll in [0,1).
            if ((roll >>> 40) / 16_777_216.0f >= startChance) continue;
            // The low 16 bits pick the pattern. With {true, false, true}, the entity is hidden on
            // the start tick and two ticks later.
            boolean[] pattern = pattern((roll & 0xFFFFL) / 65_536.0f);
            if (back < pattern.length && pattern[back]) return true;
        }
        return false;
    }

    private static boolean flickerStarts(int entityId, int tick) {
        return (mix(entityId, tick) >>> 40) / 16_777_216.0f < 0.075f;
    }

    private static void playBlinkSounds(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        Entity camera = minecraft.getCameraEntity();
        if (level == null || camera == null) {
            heardTicks.clear();
            return;
        }
        long now = System.currentTimeMillis();
        // Keeps only the sounds of the last second, a sliding window capped at
        // BLINK_SOUNDS_PER_SECOND.
        while (!played.isEmpty() && now - played.peekFirst() >= 1_000L) {
            played.pollFirst();
        }
        // Un son par début de clignotement, au plus une fois par tick d'entité.
        Set<Integer> near = new HashSet<>();
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                camera.getBoundingBox().inflate(BLINK_RANGE), CubeDeformedLook::deformed)) {
            // The box query returns a cube; this trims it to a sphere of BLINK_RANGE.
            if (entity.distanceToSqr(camera) > BLINK_RANGE * BLINK_RANGE) continue;
            int id = entity.getId();
            int tick = entity.tickCount;
            near.add(id);
            // Recorded before the checks, so a flicker start muted by the cap is not sounded on a
            // later client tick with the same entity tick.
            Integer heard = heardTicks.put(id, tick);
            if ((heard != null && heard == tick) || !flickerStarts(id, tick)) continue;
            if (played.size() >= BLINK_SOUNDS_PER_SECOND) continue;
            played.addLast(now);
            // Pitch falls between 0.92 and 1.08.
            float pitch = 1f + (ThreadLocalRandom.current().nextFloat() * 2f - 1f) * BLINK_PITCH_SPREAD;
            level.playLocalSound(entity.getX(), entity.getY() + entity.getBbHeight() / 2f, entity.getZ(),
                    BLINK_SOUND, SoundSource.HOSTILE, BLINK_VOLUME, pitch, false);
        }
        // Oublie les entités qui ne sont plus à portée.
        heardTicks.keySet().retainAll(near);
    }

    /** Vrai pour une créature de l'équipe des cubes déformés qui n'est pas en train de se retourner. */
    private static boolean deformed(LivingEntity entity) {
        Team team = entity.getTeam();
        return team != null && CubeDeformedTagged.TEAM.equals(team.getName()) && !CubeDeformedTurn.turning(entity.getId());
    }

    private static boolean[] pattern(float roll) {
        for (int i = 0; i < PATTERNS.length; i++) {
            // Roll 0.6 leaves 0.1 after the first weight and goes below zero at the second, so it
            // picks {true, true}.
            if ((roll -= PATTERN_WEIGHTS[i]) < 0.0f) return PATTERNS[i];
        }
        // Reached only if float rounding leaves the roll at or above the total weight.
        return PATTERNS[0];
    }

    /** Hachage déterministe de l'id et du tick, pour un clignotement reproductible
     * sans état aléatoire. */
    private static long mix(int entityId, int tick) {
        // The same id and tick always give the same value, so the rendering and the sound code
        // agree without shared state.
        long h = entityId * 0x9E3779B97F4A7C15L
                + tick * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        h *= 0xC4CEB9FE1A85EC53L;
        return h ^ (h >>> 33);
    }
}
