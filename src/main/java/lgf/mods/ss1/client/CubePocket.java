package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * "Cube's Pocket": the client-side atmosphere of the pocket the server can put players into.
 *
 * <p>Protocol: the server pushes {@code "number:elapsedTicks:totalTicks"} under {@value #KEY}; an empty value closes
 * the pocket. A late joiner is handed a value already partway through, so the envelope is anchored to the
 * server-reported elapsed time rather than to when the value arrived.
 *
 * <p>While the pocket is present the view is re-graded: {@link #applyFog terrain fog} closes in and turns violet,
 * the {@link #dimSky sky} dims, the view {@link #drift drifts} slowly, and {@link #render an aura and a scatter of soft
 * motes} glow around the cube. An entry hum plays when the pocket opens and chimes ring now and then while inside.
 *
 * <p>{@link #presence} folds in {@link CubeBubble}'s envelope, so either one drives the shared fog, sky and drift.
 */
public final class CubePocket {
    public static final String KEY = "cube.pocket";

    /** Main palette. */
    private static final float[] VIOLET = { 0.62f, 0.32f, 1.00f };
    private static final float[] LILAC = { 0.93f, 0.84f, 1.00f };
    /** Accent colour for a share of the motes. */
    private static final float[] ROSE = { 0.98f, 0.60f, 1.00f };

    /** Fade-in / fade-out lengths of the pocket's atmosphere, each capped at a third of the pocket's duration. */
    private static final long FADE_IN_MS = 600;
    private static final long FADE_OUT_MS = 700;

    /** Fog tint (#3A1466); {@link #applyFog} uses its channels as 0..1 values. */
    private static final int FOG_COLOR = 0x3A1466;
    /** Horizon distance at presence = 1. */
    static final float FOG_END = 40.0f;
    /** Fog end is pushed this far past {@link CubeVanish}'s reveal front, and its start kept at least
     *  {@link #REVEAL_START} of that end. */
    private static final float REVEAL_MARGIN = 12.0f;
    private static final float REVEAL_START = 0.6f;

    /** Fog start as a fraction of the fog end at presence = 1. */
    private static final float FOG_FRONT = 0.10f;

    /** A slow breathing swell on the fog colour, the aura and the motes. */
    private static final long PULSE_MS = 2_200;
    private static final float PULSE_DEPTH = 0.35f;

    /** Soft view-facing motes scattered around the cube, each with its own drift, bob and twinkle. */
    private static final int MOTES = 220;
    private static final float MOTE_NEAR = 3.0f, MOTE_FAR = 36.0f;
    private static final float MOTE_HEIGHT = 12.0f;
    /** Per-mote angular drift speed around the cube. */
    private static final float MOTE_DRIFT = 0.12f;
    /** Per-mote vertical bob amplitude and frequency. */
    private static final float MOTE_BOB = 1.2f, MOTE_BOB_HZ = 0.30f;
    private static final float MOTE_MIN = 0.06f, MOTE_MAX = 0.18f;

    /** The soft view-facing bloom each mote sits inside, as a multiple of the mote's own core radius. */
    private static final float MOTE_HALO = 4.0f;

    /** Top twinkle frequency of a mote (per second). */
    private static final float TWINKLE_HZ = 1.2f;

    /** Faint aura around the cube — breathes with the pulse. */
    private static final float AURA_RADIUS = 5.0f, AURA_PULSE = 2.0f, AURA_ALPHA = 0.18f;

    /** Amplitudes and frequencies (Hz) of the slow view drift applied by {@link #drift}. */
    private static final float DRIFT_YAW = 0.35f;
    private static final float DRIFT_PITCH = 0.50f;
    private static final float DRIFT_LIFT = 0.06f;
    private static final float DRIFT_YAW_HZ = 0.13f;
    private static final float DRIFT_PITCH_HZ = 0.19f;
    private static final float DRIFT_LIFT_HZ = 0.30f;

    /** A pocket reported fewer than this many ticks after its start counts as fresh, so the entry hum plays. */
    private static final int FRESH_TICKS = 10;

    /** Entry hum, played once when the pocket opens (see {@link #enter}). */
    private static final Identifier HUM_SOUND = Identifier.fromNamespaceAndPath("lgf-ss1", "cube.pocket");

    /** The note played at random intervals inside the pocket — vanilla's, not a custom asset. */
    private static final SoundEvent CHIME_SOUND = SoundEvents.AMETHYST_BLOCK_CHIME;
    private static final float CHIME_VOLUME = 0.6f;
    private static final float CHIMES_PER_SECOND = 2.5f;

    /**
     * -1 until a pocket has been seen.
     */
    private static volatile int number = -1;
    /** Pocket start (server-anchored, wall-clock millis), its length in millis, and when it was cleared. */
    private static volatile long startedAt, durationMs, clearedAt;

    /**
     * Unseeded, unlike the fixed mote seed, so chimes differ between sessions.
     */
    private static final Random random = new Random();

    private static final class Mote {
        float radius, angle, height, drift, bob, bobPhase, size, twinkle, twinklePhase;
        float[] color;

        Mote(float radius, float angle, float height, float drift, float bob, float bobPhase, float size, float twinkle, float twinklePhase, float[] color) {
            this.radius = radius;
            this.angle = angle;
            this.height = height;
            this.drift = drift;
            this.bob = bob;
            this.bobPhase = bobPhase;
            this.size = size;
            this.twinkle = twinkle;
            this.twinklePhase = twinklePhase;
            this.color = color;
        }
    }

    private static final Mote[] motes = new Mote[MOTES];

    static {
        // Fixed seed: the motes are the same dust every time the pocket is entered.
        Random seed = new Random(0x4C4746);
        for (int i = 0; i < MOTES; i++) {
            float tint = seed.nextFloat();
            // Roughly 45% violet, 35% lilac and 20% rose.
            float[] color = tint < 0.45f ? VIOLET : tint < 0.80f ? LILAC : ROSE;
            motes[i] = new Mote(
                MOTE_NEAR + (MOTE_FAR - MOTE_NEAR) * (float) Math.pow(seed.nextFloat(), 0.7), // biased outward, away from the cube
                seed.nextFloat() * Mth.TWO_PI,
                (seed.nextFloat() * 2f - 1f) * MOTE_HEIGHT,
                (seed.nextFloat() * 2f - 1f) * MOTE_DRIFT,
                seed.nextFloat() * MOTE_BOB,
                seed.nextFloat() * Mth.TWO_PI,
                MOTE_MIN + (MOTE_MAX - MOTE_MIN) * seed.nextFloat(),
                TWINKLE_HZ * (0.3f + seed.nextFloat() * 0.7f),
                seed.nextFloat() * Mth.TWO_PI,
                color);
        }
    }

    private CubePocket() {
    }

    public static void init() {
        CubeBubble.init();
        ModState.listen(KEY, CubePocket::onState);
        ClientTickEvents.END_CLIENT_TICK.register(CubePocket::tick);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubePocket::render);
    }

    /** Server pushed a new pocket state. Empty = closed (starts the fade-out); a new {@code number} anchors a fresh
     *  pocket; the current {@code number} again is ignored, as are malformed values. */
    private static void onState(String value) {
        long now = System.currentTimeMillis();
        if (value.isEmpty()) {
            // Only the first empty value sets the clear time; repeated empty pushes must not keep
            // postponing the fade-out.
            if (clearedAt == 0) {
                clearedAt = now;
            }
            return;
        }
        String[] parts = value.split(":");
        // Values with fewer than three fields are dropped; any fields past the third are ignored.
        if (parts.length < 3) {
            return;
        }
        try {
            int pocketNumber = Integer.parseInt(parts[0]);
            // A repeat of the current number neither re-anchors the envelope nor replays the hum.
            if (pocketNumber == number) {
                return;
            }
            // Ticks convert at 50 ms each, and a negative elapsed count is treated as zero. For
            // example, "12:40:200" gives elapsedMs 2000 and totalMs 10000.
            long elapsedMs = Math.max(0, Long.parseLong(parts[1])) * 50L;
            // The total is floored at one tick (50 ms), so the fade lengths below are never
            // derived from a zero duration.
            long totalMs = Math.max(1, Long.parseLong(parts[2])) * 50L;
            // The fields are assigned only after all three numbers have parsed, so a malformed
            // value leaves the previous pocket untouched.
            number = pocketNumber;
            durationMs = totalMs;
            // Anchor to the server's elapsed time, so a late joiner at 2000 ms elapsed sees the
            // same envelope point as everyone else.
            startedAt = now - elapsedMs;
            clearedAt = 0;
            if (elapsedMs < FRESH_TICKS * 50L) {
                enter();
            }
        } catch (NumberFormatException ignored) {
        }
    }

    /** The pocket just opened for us: play the entry hum, unattenuated, unless no level is loaded. */
    private static void enter() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        // Attenuation NONE with relative positioning makes the hum play at the listener,
        // regardless of where the player stands.
        mc.getSoundManager().play(new SimpleSoundInstance(HUM_SOUND, SoundSource.MASTER, 1.0f, 1.0f,
                SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true));
    }

    /** 0..1 atmosphere envelope: the pocket's own, or {@link CubeBubble}'s if that one is stronger. */
    public static float presence(long now) {
        return Math.max(ownPresence(now), CubeBubble.presence(now));
    }

    /** The pocket's own envelope: fades in after its start and out toward its end, or sooner once it is cleared. */
    private static float ownPresence(long now) {
        // Zero means no pocket has ever opened.
        if (startedAt == 0) {
            return 0;
        }
        // For example, a 1200 ms pocket gets 400 ms fades, while a 10000 ms pocket gets the full
        // 600 / 700 ms.
        long fadeIn = Math.min(FADE_IN_MS, durationMs / 3);
        // Kept at least 1 because it is a divisor below.
        long fadeOut = Math.max(1, Math.min(FADE_OUT_MS, durationMs / 3));
        long end = startedAt + durationMs;
        if (clearedAt != 0) {
            // Once cleared, the release completes one fade-out after the clear, unless the natural
            // end comes sooner.
            end = Math.min(end, clearedAt + fadeOut);
        }
        // Before the anchored start, now - startedAt is negative and the clamp holds attack at 0.
        float attack = fadeIn <= 0 ? 1 : Mth.clamp((now - startedAt) / (float) fadeIn, 0, 1);
        float release = Mth.clamp((end - now) / (float) fadeOut, 0, 1);
        return attack * release;
    }

    private static float pulse(long now) {
        // Ranges 0..1 with one full swell every 2.2 s.
        return 0.5f + 0.5f * Mth.sin(Mth.TWO_PI * (now % PULSE_MS) / PULSE_MS);
    }

    /** The cube's position: {@link CubeBubble}'s centre, else {@link CubeVanish}'s last one, else the camera. */
    private static Vec3 center(Vec3 cam) {
        Vec3 active = CubeBubble.center();
        if (active == null) {
            active = CubeVanish.lastCenter();
        }
        return active != null ? active : cam;
    }

    /** Re-grades the world's fog into the pocket's deep-violet haze. Fog start and end both shrink with presence,
     *  and the fog never closes in front of {@link CubeVanish}'s reveal front. */
    static void applyFog(FogData fog, float renderDistance) {
        long now = System.currentTimeMillis();
        float presence = presence(now);
        if (presence <= 0f) {
            return;
        }
        // The start distance is floored at FOG_END so the base of the power below stays at or
        // under 1, and the fog only ever moves in.
        float maxEnd = Math.max(FOG_END, Math.min(fog.environmentalEnd, renderDistance));
        // Geometric interpolation from the normal horizon down to FOG_END, so the distance shrinks evenly on a
        // logarithmic scale as presence rises.
        float preEnd = maxEnd * (float) Math.pow(FOG_END / maxEnd, presence);
        float end = preEnd;
        // At presence 1 the fog starts at 40 * 0.10 = 4 blocks.
        float start = preEnd * Mth.lerp(presence, 1.0f, FOG_FRONT);

        // Keep the revealed area clear of the terrain fog.
        double reveal = CubeVanish.revealFront(now);
        // NaN means there is no reveal in progress.
        if (!Double.isNaN(reveal) && reveal + REVEAL_MARGIN > end) {
            end = (float) reveal + REVEAL_MARGIN;
            // Pushing only the end would leave a long thin gradient, so the start follows to at
            // least 60% of the new end.
            start = Math.max(start, end * REVEAL_START);
        }

        // Taking the min means the pocket only tightens fog and never loosens fog that is already
        // closer.
        fog.environmentalStart = Math.min(fog.environmentalStart, start);
        fog.environmentalEnd = Math.min(fog.environmentalEnd, end);
        // Sky and cloud use the unpushed distance, so the reveal clears terrain only.
        fog.skyEnd = Math.min(fog.skyEnd, preEnd);
        fog.cloudEnd = Math.min(fog.cloudEnd, preEnd);
        // A heartbeat on the fog colour itself, blended in by presence.
        float heart = 1.0f + PULSE_DEPTH * (pulse(now) - 0.5f);
        fog.color.set(
            Mth.lerp(presence, fog.color.x(), Math.min(1.0f, (FOG_COLOR >> 16 & 0xFF) / 255f * heart)),
            Mth.lerp(presence, fog.color.y(), Math.min(1.0f, (FOG_COLOR >> 8 & 0xFF) / 255f * heart)),
            Mth.lerp(presence, fog.color.z(), Math.min(1.0f, (FOG_COLOR & 0xFF) / 255f * heart)),
            fog.color.w());
    }

    /** Darkens the sky for the pocket by scaling the rain and star brightness and the sunrise/sunset alpha by
     *  {@code (1 - presence)}. */
    static void dimSky(SkyRenderState sky) {
        float presence = presence(System.currentTimeMillis());
        if (presence <= 0f) {
            return;
        }
        float keep = 1.0f - presence;
        sky.rainBrightness *= keep;
        sky.starBrightness *= keep;
        // The unsigned shift keeps the alpha in 0..255 even when its top bit is set.
        int alpha = Math.round((sky.sunriseAndSunsetColor >>> 24) * keep);
        sky.sunriseAndSunsetColor = (alpha << 24) | (sky.sunriseAndSunsetColor & 0x00FFFFFF);
    }

    /** Adds a small, player-independent drift to the given offsets — see {@link #DRIFT_YAW}. False when inactive. */
    static boolean drift(float[] into, float scale) {
        long now = System.currentTimeMillis();
        float depth = presence(now) * scale;
        if (depth <= 0f) {
            return false;
        }
        // Taking the millis modulo 1,000,000 keeps t under 1000 s so float sine arguments stay
        // precise; t wraps every 1000 s.
        float t = (now % 1_000_000) / 1000f;
        into[0] += DRIFT_YAW * depth * Mth.sin(DRIFT_YAW_HZ * Mth.TWO_PI * t);
        into[1] += DRIFT_PITCH * depth * Mth.sin(DRIFT_PITCH_HZ * Mth.TWO_PI * t + 1);
        into[2] += DRIFT_LIFT * depth * Mth.sin(t * 1.88495559f);
        return true;
    }

    /** While the pocket itself is present, now and then plays {@link #CHIME_SOUND} at a random spot around the
     *  player's eyes. */
    private static void tick(Minecraft mc) {
        if (mc.level == null || mc.player == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Uses the pocket's own envelope, so CubeBubble alone never chimes.
        float intensity = ownPresence(now);
        // Below 0.2 intensity there are no chimes. At full intensity the per-tick chance is 2.5 /
        // 20 = 0.125, about 2.5 chimes per second at 20 ticks/s.
        if (intensity <= 0.2f || random.nextFloat() >= CHIMES_PER_SECOND / 20f * intensity) {
            return;
        }
        // The chime spot lies within ±6 blocks horizontally and ±3 vertically of the eyes.
        Vec3 spot = mc.player.getEyePosition().add((random.nextDouble() - 0.5) * 12, (random.nextDouble() - 0.5) * 6, (random.nextDouble() - 0.5) * 12);
        mc.level.playLocalSound(spot.x, spot.y, spot.z, CHIME_SOUND, SoundSource.AMBIENT, CHIME_VOLUME * intensity, 1.2f + 0.6f * random.nextFloat(), false);
    }

    // ── world render ───────────────────────────────────────────────────────────

    private static void render(LevelRenderContext context) {
        long now = System.currentTimeMillis();
        float presence = presence(now);
        // Skip the whole submission when the glow would be imperceptible.
        if (presence <= 0.005f) {
            return;
        }
        Vec3 camera = context.levelState().cameraRenderState.pos;
        Vec3 center = center(camera);
        float pulse = pulse(now);
        float t = (now % 1_000_000) / 1000f;
        PoseStack pose = context.poseStack();
        context.submitNodeCollector().submitCustomGeometry(pose, CubeGlow.type(), (entry, consumer) -> {
            aura(consumer, entry, camera, center, presence, pulse);
            for (Mote mote : motes) {
                mote(consumer, entry, camera, center, mote, presence, pulse, t);
            }
        });
    }

    /** A large soft violet glow around the cube with a small lilac centre, swelling with the pulse. */
    private static void aura(VertexConsumer c, PoseStack.Pose pose, Vec3 cam, Vec3 center, float presence, float pulse) {
        Vec3[] b = CubeVanish.facing(cam, center);
        // The aura radius swells between 5 and 7 blocks.
        float swell = AURA_RADIUS + AURA_PULSE * pulse;
        float alpha = AURA_ALPHA * presence * (0.6f + 0.4f * pulse);
        // Alpha ramps from full at the centre, to half at 40% of the radius, to zero at the edge.
        CubeGlow.disc(c, pose, cam, center, b[0], b[1], new float[] { 0, swell * 0.4f, swell }, new float[] { alpha, alpha * 0.5f, 0 }, VIOLET[0], VIOLET[1], VIOLET[2], 32);
        CubeGlow.disc(c, pose, cam, center, b[0], b[1], new float[] { 0, 1.5f }, new float[] { alpha * 2, 0 }, LILAC[0], LILAC[1], LILAC[2], 16);
    }

    private static void mote(VertexConsumer c, PoseStack.Pose pose, Vec3 cam, Vec3 center, Mote mote, float presence, float pulse, float t) {
        float angle = mote.angle + mote.drift * t;
        Vec3 at = center.add(
            mote.radius * Mth.cos(angle),
            mote.height + mote.bob * Mth.sin(MOTE_BOB_HZ * Mth.TWO_PI * t + mote.bobPhase),
            mote.radius * Mth.sin(angle));
        // Comparing squared distance avoids a square root; 2400 is roughly 49 blocks squared.
        if (at.distanceToSqr(cam) > 2400.0) { // skip motes too far from the camera
            return;
        }
        // Twinkle spans 0.1..1, so a mote dims but never fully vanishes.
        float twinkle = 0.55f + 0.45f * Mth.sin(Mth.TWO_PI * mote.twinkle * t + mote.twinklePhase);
        float alpha = presence * twinkle * (0.7f + 0.3f * pulse);
        Vec3[] b = CubeVanish.facing(cam, at);
        CubeGlow.disc(c, pose, cam, at, b[0], b[1], new float[] { 0, mote.size * MOTE_HALO }, new float[] { 0.35f * alpha, 0 }, mote.color[0], mote.color[1], mote.color[2], 8);
        CubeGlow.disc(c, pose, cam, at, b[0], b[1], new float[] { 0, mote.size }, new float[] { alpha, 0 }, LILAC[0], LILAC[1], LILAC[2], 6);
    }
}
