/*
 * Builds animated glint render types for three effect families and tints them over time: a
 * drifting star constellation, a light sweep that passes at random intervals, and a static ember
 * edge. Each type is made on the vanilla glint pipeline, with a texture-transform supplier that is
 * evaluated again on each use, so the motion comes from the clock rather than from stored frames.
 * Types are cached per family, angle and atlas fit, or per worn slot, and colorModulator uses
 * those same caches to work out which family a type belongs to and return its current colour. One
 * shared sweep cycle is advanced both by the sweep transforms and by colorModulator, so all sweep
 * types stay in step.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import lgf.mods.ss1.mixin.RenderTypeAccessor;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.TextureTransform;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public final class MythicGlint {

    /**
     * Each thread starts with MythicVariant.NONE, so a thread that has not set a value reads NONE
     * rather than null.
     */
    public static final ThreadLocal<MythicVariant> SUBMITTING = ThreadLocal.withInitial(() -> MythicVariant.NONE);

    public static final ThreadLocal<Float> SWEEP_ANGLE_TL = ThreadLocal.withInitial(() -> 0.0f);
    public static final ThreadLocal<Integer> DEPTH_TIER = ThreadLocal.withInitial(() -> 0);

    private MythicGlint() {}

    private static final float ATLAS_REFERENCE_PX = 16384f;
    private static final float ATLAS_CURRENT_PX = 2048f;
    /**
     * Equals the ratio of the two atlas sizes above: 2048 / 16384 = 0.125.
     */
    private static final float ATLAS_FACTOR = 0.125f;

    public static final float VANILLA_SPRITE_PX = 16f;
    public static final float TROWEL_SPRITE_PX = 64f;
    public static final float MODIFIER_SPRITE_PX = 64f;
    public static final float FINE_SPRITE_PX = 128f;

    public static final float EMBER_SCALE = 320f;

    /**
     * Per-axis multiplier that corrects a scale for the sprite's actual share of the atlas; key()
     * turns it into a cache-key fragment, e.g. NONE gives "1.0x1.0", so equal fits reuse one
     * render type.
     */
    public record AtlasFit(float x, float y) {
        public static final AtlasFit NONE = new AtlasFit(1f, 1f);
        String key() { return x + "x" + y; }
    }

    /**
     * Divides the UV span a sprite of spritePx would cover in a 2048 px atlas by the span it
     * really covers. For example, a 16 px sprite expects 16/2048 = 0.0078125; an actual U span of
     * 0.015625 gives x = 0.5. Results are rounded to 1/1024 to limit distinct cache keys. A null
     * sprite, a zero span (infinite ratio) or a NaN or non-positive ratio falls back to NONE.
     */
    public static AtlasFit fit(TextureAtlasSprite sprite, float spritePx) {
        if (sprite == null) return AtlasFit.NONE;
        float expected = spritePx / ATLAS_CURRENT_PX;
        float x = expected / (sprite.getU1() - sprite.getU0());
        float y = expected / (sprite.getV1() - sprite.getV0());
        if (x > 0f && y > 0f && !Float.isInfinite(x) && !Float.isInfinite(y))
            return new AtlasFit(Math.round(x * 1024f) / 1024f, Math.round(y * 1024f) / 1024f);
        return AtlasFit.NONE;
    }

    /** Glint rotation for an item in the given display context; upright items (potions etc) stay unrotated. */
    public static float heldAngle(ItemStack item, ItemDisplayContext context) {
        // The armored-elytra marker is checked first, so it overrides any item-specific rule
        // below.
        CustomModelData cmd = item.get(DataComponents.CUSTOM_MODEL_DATA);
        if (cmd != null && cmd.strings().contains("armored_elytra")) return HELD_ANGLE_UPRIGHT;
        if (item.getItem() == Items.BRUSH) return HELD_ANGLE_UPRIGHT;
        if (item.getItem() == Items.STICK) return HELD_ANGLE_UPRIGHT;
        if (item.getItem() == Items.CROSSBOW) return HELD_ANGLE_MIRROR;
        // Spears keep the diagonal angle in GUI, ground, fixed and shelf views and use the
        // mirrored angle in every other context.
        if (item.is(ItemTags.SPEARS)) {
            return switch (context) {
                case GUI, GROUND, FIXED, ON_SHELF -> HELD_ANGLE;
                default -> HELD_ANGLE_MIRROR;
            };
        }
        return uprightSprite(item) ? HELD_ANGLE_UPRIGHT : HELD_ANGLE;
    }

    /**
     * True for a fixed list of items and for any item whose registry path ends in an armor-piece
     * or spawn-egg suffix.
     */
    private static boolean uprightSprite(ItemStack item) {
        if (item.getItem() == Items.GLASS_BOTTLE || item.getItem() == Items.POTION
                || item.getItem() == Items.COMPASS || item.getItem() == Items.ECHO_SHARD)
            return true;
        String path = BuiltInRegistries.ITEM.getKey(item.getItem()).getPath();
        return path.endsWith("_helmet") || path.endsWith("_chestplate")
                || path.endsWith("_leggings") || path.endsWith("_boots")
                || path.endsWith("_spawn_egg");
    }

    /**
     * The trowel and modifier families share the generic star and sweep caches, kept apart only by
     * the family prefix in the key.
     */
    public static RenderType trowelStars(AtlasFit fit) {
        return atlasStars("trowel", TROWEL_ANGLE, TROWEL_STAR_SCALE, fit);
    }

    public static RenderType trowelSweep(AtlasFit fit) {
        return atlasSweep("trowel", TROWEL_ANGLE, TROWEL_SWEEP_SCALE, fit);
    }

    public static RenderType modifierStars(AtlasFit fit) {
        return atlasStars("modifier", MODIFIER_ANGLE, MODIFIER_STAR_SCALE, fit);
    }

    public static RenderType modifierEmbers(AtlasFit fit) {
        return emberEdge(MODIFIER_EMBER_SCALE, fit);
    }

    public static RenderType modifierSweep(AtlasFit fit) {
        return atlasSweep("modifier", MODIFIER_ANGLE, MODIFIER_SWEEP_SCALE, fit);
    }

    /**
     * Built lazily on first request; until then they are null, and colorModulator's identity
     * checks against them cannot match any type.
     */
    private static RenderType shieldStars;
    private static RenderType shieldSweep;
    private static RenderType mountStars;
    private static RenderType mountSweep;

    public static RenderType shieldStars() {
        // The scale works out to 820 × 0.00625 = 5.125 on both axes, with no atlas fit applied.
        if (shieldStars == null)
            shieldStars = starType("lgf_mythic_stars_shield", SHIELD_ANGLE, false,
                    STAR_SCALE_UNSCALED * SHIELD_SCALE_FACTOR, STAR_SCALE_UNSCALED * SHIELD_SCALE_FACTOR);
        return shieldStars;
    }

    public static RenderType shieldSweep() {
        if (shieldSweep == null)
            shieldSweep = sweepType("lgf_mythic_sweep_shield", SHIELD_ANGLE, false, 0.8f);
        return shieldSweep;
    }

    public static RenderType shieldEmbers() {
        return emberEdge(SHIELD_EMBER_SCALE);
    }

    public static RenderType fineStars(AtlasFit fit) {
        // Before the fit is applied, the scale is 1 × 0.125 × 205 = 25.625.
        return atlasStars("fine", MOUNT_ANGLE, MOUNT_ASPECT * FINE_SCALE_FACTOR * STAR_SCALE, fit);
    }

    public static RenderType fineSweep(AtlasFit fit) {
        return atlasSweep("fine", MOUNT_ANGLE, FINE_SCALE_FACTOR * SWEEP_SCALE, fit);
    }

    public static RenderType fineEmbers(AtlasFit fit) {
        return emberEdge(EMBER_SCALE * FINE_SCALE_FACTOR, fit);
    }

    public static RenderType mountStars() {
        // The scale is about 820 × 0.004 = 3.28 on both axes, since MOUNT_ASPECT is 1.
        if (mountStars == null)
            mountStars = starType("lgf_mythic_stars_mount", MOUNT_ANGLE, false,
                    MOUNT_ASPECT * STAR_SCALE_UNSCALED * WORN_SCALE_FACTOR, STAR_SCALE_UNSCALED * WORN_SCALE_FACTOR);
        return mountStars;
    }

    public static RenderType mountSweep() {
        if (mountSweep == null)
            mountSweep = sweepType("lgf_mythic_sweep_mount", MOUNT_ANGLE, false, MOUNT_ASPECT * SWEEP_SCALE_UNSCALED * WORN_SCALE_FACTOR);
        return mountSweep;
    }

    private static final Identifier CONSTELLATION_TEXTURE = Identifier.withDefaultNamespace("textures/misc/mythic_constellation.png");
    private static final Identifier EMBER_TEXTURE = Identifier.withDefaultNamespace("textures/misc/mythic_embers.png");
    private static final Identifier SWEEP_TEXTURE = Identifier.withDefaultNamespace("textures/misc/mythic_sweep.png");

    private static final float STAR_SCALE = 205f;
    private static final float HELD_STAR_MATCH_WORN = 2f;
    private static final float STAR_SCALE_UNSCALED = 820f;
    private static final float EMBER_SCALE_UNSCALED = 2560f;
    private static final float SWEEP_SCALE_UNSCALED = 128f;

    /**
     * Shared by every worn and mount scale; for example, the worn star Y scale is 820 ×
     * 0.0039999997 ≈ 3.28.
     */
    private static final float WORN_SCALE_FACTOR = 0.0039999997f;

    /**
     * One full drift of the constellation takes 90 seconds before the offset wraps to zero.
     */
    private static final long STAR_PERIOD_MS = 90_000L;

    private static final int STAR_TILES = 1;
    private static final float STAR_DIAG = 1.41421356f;

    private static final float SWEEP_SCALE = 16f;

    /**
     * Minus a quarter of pi radians, i.e. a 45° diagonal; the mirrored value turns the glint the
     * other way.
     */
    private static final float HELD_ANGLE = -0.78539816f;

    private static final float HELD_ANGLE_MIRROR = -HELD_ANGLE;

    private static final float HELD_ANGLE_UPRIGHT = 0f;

    public static final float TROWEL_ANGLE = HELD_ANGLE_UPRIGHT;
    private static final float TROWEL_STAR_SCALE = 102.5f;
    private static final float TROWEL_SWEEP_SCALE = 6.4f;

    public static final float MODIFIER_ANGLE = HELD_ANGLE_UPRIGHT;

    public static final float MODIFIER_CAGE_V_SPLIT = 0.24375f;
    private static final float MODIFIER_STAR_SCALE = 102.5f;
    private static final float MODIFIER_EMBER_SCALE = 160f;
    private static final float MODIFIER_SWEEP_SCALE = 7.111111f;

    private static final float FINE_SCALE_FACTOR = 0.125f;
    private static final float SHIELD_SCALE_FACTOR = 0.00625f;
    private static final float SHIELD_ANGLE = HELD_ANGLE_UPRIGHT;
    private static final float MOUNT_ANGLE = HELD_ANGLE_UPRIGHT;
    private static final float MOUNT_ASPECT = 1f;

    public static final float SHIELD_EMBER_SCALE = VANILLA_SPRITE_PX;

    /**
     * A sweep travels for 6 s, then waits a random 0.5–2 s. Its brightness ramps up over the first
     * 12% of travel and down over the last 12%.
     */
    private static final float SWEEP_FADE = 0.12f;
    private static final float SWEEP_SPAN = 1.0f;
    private static final float SWEEP_BRIGHTNESS = 0.40f;
    private static final long SWEEP_TRAVEL_MS = 6000;
    private static final long SWEEP_GAP_MIN_MS = 500;
    private static final long SWEEP_GAP_MAX_MS = 2000;

    /**
     * Shared static sweep state, read and reset by advanceSweep. The initial start of 0 and length
     * of 500 ms mean the first call always begins a new cycle.
     */
    private static final Random SWEEP_RNG = new Random();
    private static long sweepCycleStart = 0;
    private static long sweepCycleLength = SWEEP_GAP_MIN_MS;
    private static float sweepPhase = 0f;

    /**
     * These caches, keyed by string, also serve colorModulator as family lookups, through
     * containsValue.
     */
    private static final Map<String, RenderType> starDrifts = new HashMap<>();
    private static final Map<String, RenderType> sweeps = new HashMap<>();
    private static final Map<String, RenderType> emberEdges = new HashMap<>();

    /**
     * All five slots currently share the upright angle and a 2× X aspect; only star types use
     * aspect, where it widens the X scale.
     */
    public enum WornSlot {
        CHEST(HELD_ANGLE_UPRIGHT, HELD_STAR_MATCH_WORN),
        HELMET(HELD_ANGLE_UPRIGHT, HELD_STAR_MATCH_WORN),
        LEGGINGS(HELD_ANGLE_UPRIGHT, HELD_STAR_MATCH_WORN),
        BOOTS(HELD_ANGLE_UPRIGHT, HELD_STAR_MATCH_WORN),

        ELYTRA(HELD_ANGLE_UPRIGHT, HELD_STAR_MATCH_WORN);

        public final float angle;
        public final float aspect;

        WornSlot(float angle, float aspect) {
            this.angle = angle;
            this.aspect = aspect;
        }

        /**
         * Anything that is not an armored elytra and does not end in a helmet, leggings or boots
         * suffix maps to CHEST, including non-armor items.
         */
        public static WornSlot of(ItemStack stack) {
            CustomModelData cmd = stack.get(DataComponents.CUSTOM_MODEL_DATA);
            if (cmd != null && cmd.strings().contains("armored_elytra")) return ELYTRA;
            String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
            if (path.endsWith("_helmet")) return HELMET;
            if (path.endsWith("_leggings")) return LEGGINGS;
            if (path.endsWith("_boots")) return BOOTS;
            return CHEST;
        }
    }

    private static final Map<WornSlot, RenderType> wornStars = new EnumMap<>(WornSlot.class);
    private static final Map<WornSlot, RenderType> wornSweeps = new EnumMap<>(WornSlot.class);

    public static RenderType starDrift(float angle, AtlasFit fit) {
        return atlasStars("held", angle, STAR_SCALE, fit);
    }

    /**
     * The key combines family, angle and fit, and the render type name is the prefix plus that
     * key, so each combination gets its own uniquely named type. For example, the held family with
     * no fit yields a key of the form "held_<angle>_1.0x1.0".
     */
    private static RenderType atlasStars(String family, float angle, float scale, AtlasFit fit) {
        String key = family + "_" + angle + "_" + fit.key();
        return starDrifts.computeIfAbsent(key,
                k -> starType("lgf_mythic_stars_" + k, angle, false, scale * fit.x(), scale * fit.y()));
    }

    private static RenderType atlasSweep(String family, float angle, float scale, AtlasFit fit) {
        String key = family + "_" + angle + "_" + fit.key();
        return sweeps.computeIfAbsent(key,
                k -> sweepType("lgf_mythic_sweep_" + k, angle, false, scale * fit.x(), scale * fit.y()));
    }

    public static RenderType starDriftWorn(ItemStack stack) {
        return starDriftWorn(WornSlot.of(stack));
    }

    private static RenderType starDriftWorn(WornSlot slot) {
        // Worn star types are layered, and their X scale is 3.28 × 2 = 6.56 against a Y scale of
        // 3.28.
        return wornStars.computeIfAbsent(slot, s -> starType(
                "lgf_mythic_stars_worn_" + s.name().toLowerCase(Locale.ROOT),
                s.angle, true, STAR_SCALE_UNSCALED * WORN_SCALE_FACTOR * s.aspect,
                STAR_SCALE_UNSCALED * WORN_SCALE_FACTOR));
    }

    /**
     * Computes a drift direction in whole tiles from the angle. At angle 0, sin·√2 rounds to 0 and
     * cos·√2 to 1, giving (0, −1). At −π/4 both terms round to ±1, giving the diagonal (1, −1). At
     * the end of a period the translation is a whole number of tiles.
     */
    private static RenderType starType(String name, float angle, boolean layered, float scaleX, float scaleY) {
        int sx = -Math.round((float) Math.sin(angle) * STAR_DIAG) * STAR_TILES;
        int sy = -Math.round((float) Math.cos(angle) * STAR_DIAG) * STAR_TILES;
        return create(name, CONSTELLATION_TEXTURE, () -> {
            // Goes from 0 up to just below 1 over each 90 s period, then wraps.
            float offset = (Util.getMillis() % STAR_PERIOD_MS) / (float) STAR_PERIOD_MS;
            return new Matrix4f()
                    .translation(sx * offset, sy * offset, 0f)
                    .scale(scaleX, scaleY, 1f);
        }, () -> null, layered);
    }

    public static RenderType emberEdge(float scale) {
        return emberEdge(scale, AtlasFit.NONE);
    }

    /**
     * The key uses the scale cut to an int plus the fit; for example, the fine embers give 320 ×
     * 0.125 = 40, hence "40_<fit>". The matrix is a fixed scale with no time term, so embers do
     * not move; only their tint changes.
     */
    public static RenderType emberEdge(float scale, AtlasFit fit) {
        String key = (int) scale + "_" + fit.key();
        return emberEdges.computeIfAbsent(key, k -> create("lgf_mythic_ember_" + k, EMBER_TEXTURE, () ->
                        new Matrix4f().scale(scale * fit.x(), scale * fit.y(), 1f),
                () -> RenderSystem.getSamplerCache().getRepeat(FilterMode.NEAREST)));
    }

    public static RenderType sweep(float angle, AtlasFit fit) {
        return atlasSweep("held", angle, SWEEP_SCALE, fit);
    }

    public static RenderType sweepWorn(ItemStack stack) {
        return sweepWorn(WornSlot.of(stack));
    }

    /**
     * Worn sweeps use 128 × 0.004 ≈ 0.512 on both axes and ignore the slot's aspect.
     */
    private static RenderType sweepWorn(WornSlot slot) {
        return wornSweeps.computeIfAbsent(slot,
                s -> sweepType("lgf_mythic_sweep_worn_" + s.name().toLowerCase(Locale.ROOT),
                        s.angle, true, SWEEP_SCALE_UNSCALED * WORN_SCALE_FACTOR));
    }

    private static RenderType sweepType(String name, float angle, boolean layered, float scale) {
        return sweepType(name, angle, layered, scale, scale);
    }

    /**
     * Each evaluation first advances the shared cycle, then clamps travel to 0–1 over 6 s and adds
     * the cycle's random phase. For example, 3 s in with phase 0.25 gives an offset of 0.75. The
     * matrix is translated, then rotated, then scaled, so texture coordinates are scaled first and
     * shifted last along the unrotated V axis.
     */
    private static RenderType sweepType(String name, float angle, boolean layered, float scaleX, float scaleY) {
        return create(name, SWEEP_TEXTURE, () -> {
            advanceSweep();
            float travel = Math.min(1f, (float) (Util.getMillis() - sweepCycleStart) / SWEEP_TRAVEL_MS);
            float offset = SWEEP_SPAN * travel + sweepPhase;
            return new Matrix4f()
                    .translation(0f, -offset, 0f)
                    .rotateZ(angle)
                    .scale(scaleX, scaleY, 1f);
        }, () -> null, layered);
    }

    /**
     * Starts a new cycle once the current one has elapsed: it picks a phase in [0, 1) and a length
     * of 6000 + 500 + [0, 1500) ms, i.e. 6500 to just under 8000 ms.
     */
    private static void advanceSweep() {
        long now = Util.getMillis();
        if (now - sweepCycleStart >= sweepCycleLength) {
            sweepCycleStart = now;
            sweepPhase = SWEEP_RNG.nextFloat();
            sweepCycleLength = SWEEP_TRAVEL_MS + SWEEP_GAP_MIN_MS
                    + (long) (SWEEP_RNG.nextDouble() * (SWEEP_GAP_MAX_MS - SWEEP_GAP_MIN_MS));
        }
    }

    /**
     * Returns a trapezoid envelope: 0.06 gives 0.5, the middle gives 1, and 0.94 gives about 0.5.
     */
    private static float sweepFade(float progress) {
        if (progress < SWEEP_FADE) return progress / SWEEP_FADE;
        if (progress > 1f - SWEEP_FADE) return (1f - progress) / SWEEP_FADE;
        return 1f;
    }

    /**
     * Classifies a type by searching the caches and lazy fields, and returns the original
     * modulator for anything not made here. Sweeps are grey at 0.4 × fade while travelling; for
     * example, progress 0.5 gives 0.4. During the gap after travel they are 0, which hides the
     * sweep.
     */
    public static Vector4fc colorModulator(RenderType type, Vector4fc original) {
        if (starDrifts.containsValue(type) || wornStars.containsValue(type)
                || type == shieldStars || type == mountStars) {
            return starHeat(temperature());
        }
        if (sweeps.containsValue(type) || wornSweeps.containsValue(type)
                || type == shieldSweep || type == mountSweep) {
            advanceSweep();
            float progress = (Util.getMillis() - sweepCycleStart) / (float) SWEEP_TRAVEL_MS;
            float intensity = progress < 1f ? SWEEP_BRIGHTNESS * sweepFade(progress) : 0f;
            return new Vector4f(intensity, intensity, intensity, 1f);
        }
        if (emberEdges.containsValue(type)) return metalEdge(temperature());
        return original;
    }

    public static Vector4fc starTint() {
        return starHeat(temperature());
    }

    private static double temperature() {
        // Time in seconds wraps every 600 s. A baseline of 0.5 is pulled toward 0 by an 8.3 s dip
        // and pushed toward 1 by sharp 4.3 s and 6.7 s spikes, with the stronger spike winning. At
        // t = 0 only spike B is active: sin(2)^12 ≈ 0.32, giving about 0.66.
        double t = (Util.getMillis() % 600_000L) / 1000.0;
        double dip = Math.pow(Math.max(0.0, -Math.sin(2 * Math.PI * t / 8.3)), 1.5);
        double spikeA = Math.pow(Math.max(0.0, Math.sin(2 * Math.PI * t / 4.3)), 10);
        double spikeB = Math.pow(Math.max(0.0, Math.sin(2 * Math.PI * t / 6.7 + 2.0)), 12);
        return Math.clamp(0.5 - 0.5 * dip + 0.5 * Math.max(spikeA, spikeB), 0.0, 1.0);
    }

    /**
     * Runs from blue-white through amber at 0.5 to deep red-orange at 1, with brightness
     * temp^0.415. At 0 the colour is black; at 0.5 it is (1, 0.8, 0.3) × 0.75.
     */
    private static Vector4f starHeat(double temp) {
        float r, g, b;
        if (temp < 0.5) {
            float f = (float) (temp / 0.5);
            r = lerp(0.45f, 1.0f, f);
            g = lerp(0.65f, 0.8f, f);
            b = lerp(1.0f, 0.3f, f);
        } else {
            float f = (float) ((temp - 0.5) / 0.5);
            r = 1.0f;
            g = lerp(0.8f, 0.24f, f);
            b = lerp(0.3f, 0.1f, f);
        }
        float bright = (float) Math.pow(temp, 0.415);
        return new Vector4f(r * bright, g * bright, b * bright, 1f);
    }

    /**
     * Uses a similar cool-to-warm ramp, but brightness grows linearly from 0.4 to 1.15, so embers
     * never go black. At 0 the colour is (0.16, 0.232, 0.38), and at 1 red reaches 1.15.
     */
    private static Vector4f metalEdge(double temp) {
        float r, g, b;
        if (temp < 0.5) {
            float f = (float) (temp / 0.5);
            r = lerp(0.40f, 1.0f, f);
            g = lerp(0.58f, 0.78f, f);
            b = lerp(0.95f, 0.32f, f);
        } else {
            float f = (float) ((temp - 0.5) / 0.5);
            r = 1.0f;
            g = lerp(0.78f, 0.60f, f);
            b = lerp(0.32f, 0.26f, f);
        }
        float bright = 0.40f + 0.75f * (float) temp;
        return new Vector4f(r * bright, g * bright, b * bright, 1f);
    }

    private static float lerp(float a, float b, float f) {
        return a + (b - a) * f;
    }

    /**
     * Non-layered overload, used by the ember types.
     */
    private static RenderType create(String name, Identifier texture, Supplier<Matrix4f> matrix,
                                     Supplier<GpuSampler> sampler) {
        return create(name, texture, matrix, sampler, false);
    }

    /**
     * Binds the texture to Sampler0 of the glint pipeline and attaches the animated transform
     * under the type's name. Layered types also get the view-offset Z layering used by the worn
     * variants. The type itself is built through the RenderTypeAccessor mixin call.
     */
    private static RenderType create(String name, Identifier texture, Supplier<Matrix4f> matrix,
                                     Supplier<GpuSampler> sampler, boolean layered) {
        RenderSetup.RenderSetupBuilder builder = RenderSetup.builder(RenderPipelines.GLINT)
                .withTexture("Sampler0", texture, sampler)
                .setTextureTransform(new TextureTransform(name, matrix));
        return RenderTypeAccessor.lgfSs1$create(name,
                (layered ? builder.setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING) : builder)
                        .createRenderSetup());
    }

}
