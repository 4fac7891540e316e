package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a violet energy orb around every player the server lists under {@value #KEY}: a glowing core and halo,
 * three tilted spinning ribbon rings, and a comet trail along the player's recent path.
 *
 * <p>The server sends the listed players' uuids comma-separated; an orb grows in when a player is first seen and
 * is not drawn while that player's entity is missing from the level. A player's own orb is hidden in first person.
 *
 * <p>All geometry goes through {@link CubeGlow}. Each ring turns around its own fixed tilted axis, and a per-vertex
 * facing term dims the half of the ring pointing away from the camera.
 */
public final class CubeOrbs {
    public static final String KEY = "cube.orbs";

    /** The orb / ring base colour, as 0..1 RGB channels. */
    private static final float[] VIOLET = { 0.62f, 0.32f, 1.00f };
    /** The bright inner accent colour. */
    private static final float[] LILAC = { 0.93f, 0.84f, 1.00f };

    /** Outer halo radius at full size. */
    private static final float HALO_RADIUS = 1.15f;

    /** Core radius at full size, before the heartbeat swell. */
    private static final float CORE_RADIUS = 0.42f;

    /** Radius of the ribbon rings at full size. */
    private static final float RING_RADIUS = 0.62f;
    /** Width of the rings' bright lilac ribbon; the violet glow ribbon is three times as wide. */
    private static final float RING_WIDTH = 0.045f;

    /** Heartbeat frequency in Hz. */
    private static final float BEAT_HZ = 2.5f * 2.0f;
    /** Heartbeat size swing around the base radius (a fraction, so the swell reads the same at any growth). */
    private static final float BEAT = 0.12f;

    /** How long a newly-blessed player's orb takes to grow to full size. */
    private static final long GROW_MS = 160;

    /** How much of the recent path is kept for the comet trail drawn behind the orb. */
    private static final long TRAIL_MS = 260;

    private static final int SECTORS = 28;
    private static final int RING_POINTS = 40;

    /** Blessed player uuids, as last reported by the server (replaced wholesale on every state change). */
    private static volatile Set<UUID> orbs = Set.of();
    /** When each blessed uuid was first observed — drives their orb's grow-in (only for entities we could see). */
    private static final Map<UUID, Long> since = new HashMap<>();
    /** Recent live-entity path per blessed uuid, for the comet trail. Only sampled while the entity is loaded. */
    private static final Map<UUID, Deque<Sample>> trails = new HashMap<>();

    private CubeOrbs() {
    }

    public static void init() {
        ModState.listen(KEY, CubeOrbs::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeOrbs::render);
    }

    /** Server sent a new blessed-players list. Parse it; an empty value clears every orb; malformed entries are skipped. */
    private static void onState(String value) {
        Set<UUID> parsed = new HashSet<>();
        if (!value.isEmpty()) {
            for (String part : value.split(",")) {
                try {
                    parsed.add(UUID.fromString(part.trim()));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        orbs = Set.copyOf(parsed);
    }

    /** True if {@code entity} is a player currently listed for an orb. */
    public static boolean hides(Entity entity) {
        Set<UUID> current = orbs;
        return !current.isEmpty() && entity instanceof Player && current.contains(entity.getUUID());
    }

    private record Sample(long at, Vec3 pos) {
    }

    /** A captured orb: where it is, how grown it is, and its recent path (oldest first) for the comet trail. */
    private record Orb(Vec3 center, float grow, Vec3[] trail) {
    }

    private static void render(LevelRenderContext context) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        Set<UUID> current = orbs;
        long now = System.currentTimeMillis();

        since.keySet().retainAll(current);
        trails.keySet().retainAll(current);

        if (level == null || current.isEmpty()) {
            return;
        }
        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);

        List<Orb> drawn = new ArrayList<>();
        for (UUID uuid : current) {
            Player player = level.getPlayerByUUID(uuid);
            if (player == null || player.isRemoved()) {
                continue;
            }
            Vec3 pos = player.getPosition(partial).add(0, player.getBbHeight() / 2.0f, 0);
            long start = since.computeIfAbsent(uuid, k -> now);
            Deque<Sample> trail = trails.computeIfAbsent(uuid, k -> new ArrayDeque<>());
            if (trail.isEmpty() || trail.peekLast().pos().distanceToSqr(pos) > 1.0E-4) {
                trail.addLast(new Sample(now, pos));
            }
            while (!trail.isEmpty() && now - trail.peekFirst().at() > TRAIL_MS) {
                trail.removeFirst();
            }
            // Skip the orb of the entity the camera sits in while in first person.
            if (mc.options.getCameraType().isFirstPerson() && mc.getCameraEntity() == player) {
                continue;
            }
            List<Vec3> path = new ArrayList<Vec3>();
            for (Sample sample : trail) {
                path.add(sample.pos());
            }
            path.add(pos);
            drawn.add(new Orb(pos, Mth.clamp((now - start) / (float) GROW_MS, 0f, 1f), path.toArray(Vec3[]::new)));
        }
        if (drawn.isEmpty()) {
            return;
        }
        Vec3 camera = context.levelState().cameraRenderState.pos;
        float time = (now % 1000000) / 1000.0f;
        PoseStack pose = context.poseStack();
        context.submitNodeCollector().submitCustomGeometry(pose, CubeGlow.type(), (entry, consumer) -> {
            for (Orb orb : drawn) {
                orb(consumer, entry, camera, orb, time);
            }
        });
    }

    private static void orb(VertexConsumer c, PoseStack.Pose pose, Vec3 cam, Orb orb, float t) {
        Vec3 view = orb.center().subtract(cam).normalize();
        Vec3 right = Math.abs(view.y) < 0.95 ? view.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        Vec3 up = right.cross(view).normalize();

        float grow = orb.grow() * (2.0f - orb.grow());
        float beat = 1.0f + BEAT * Mth.sin(t * BEAT_HZ * Mth.TWO_PI);

        trail(c, pose, cam, orb.trail(), grow);

        CubeGlow.disc(c, pose, cam, orb.center(), right, up,
                new float[] { 0f, HALO_RADIUS * 0.45f * grow, HALO_RADIUS * grow }, new float[] { 0.45f, 0.22f, 0f },
                VIOLET[0], VIOLET[1], VIOLET[2], SECTORS);
        float core = CORE_RADIUS * grow * beat;
        CubeGlow.disc(c, pose, cam, orb.center(), right, up,
                new float[] { 0f, core * 0.55f, core }, new float[] { 1f, 0.85f, 0f },
                LILAC[0], LILAC[1], LILAC[2], SECTORS);
        CubeGlow.disc(c, pose, cam, orb.center(), right, up,
                new float[] { 0f, core, core * 1.5f }, new float[] { 0.7f, 0.55f, 0f },
                VIOLET[0], VIOLET[1], VIOLET[2], SECTORS);
        for (int i = 0; i < 3; i++) {
            ring(c, pose, cam, orb.center(), i, RING_RADIUS * grow, t);
        }
    }

    /** One ring: a ribbon circle spinning around its own tilted axis, brightening toward its head and on the side
     *  facing the camera. Even and odd rings spin in opposite directions. */
    private static void ring(VertexConsumer c, PoseStack.Pose pose, Vec3 cam, Vec3 center, int index, float radius, float t) {
        double tilt = 0.9 + index * 1.05;
        double roll = t * (2.2 + index * 0.7) * (index % 2 == 0 ? 1 : -1);
        Vec3 axis = new Vec3(Math.cos(tilt) * Math.sin(index * 2.1), Math.sin(tilt),
                Math.cos(tilt) * Math.cos(index * 2.1)).normalize();

        Vec3 u = Math.abs(axis.y) < 0.95 ? axis.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        Vec3 v = axis.cross(u).normalize();
        Vec3 toCam = cam.subtract(center).normalize();

        Vec3[] centers = new Vec3[RING_POINTS + 1];
        float[] intensities = new float[RING_POINTS + 1];
        for (int i = 0; i <= RING_POINTS; i++) {
            double angle = roll + Mth.TWO_PI * i / RING_POINTS;
            Vec3 offset = u.scale(Math.cos(angle) * radius).add(v.scale(Math.sin(angle) * radius));
            centers[i] = center.add(offset);
            float position = i / (float) RING_POINTS;
            float facing = radius > 1.0E-4 ? 0.55f + 0.45f * (float) (offset.normalize().dot(toCam) * 0.5 + 0.5) : 1f;
            intensities[i] = position * position * facing;
        }
        CubeGlow.ribbon(c, pose, cam, centers, intensities, RING_WIDTH * 3f, 0.25f, VIOLET[0], VIOLET[1], VIOLET[2]);
        CubeGlow.ribbon(c, pose, cam, centers, intensities, RING_WIDTH, 0.95f, LILAC[0], LILAC[1], LILAC[2]);
    }

    /** Faint comet trail over the recent path (skipped when the path barely moved). */
    private static void trail(VertexConsumer c, PoseStack.Pose pose, Vec3 cam, Vec3[] path, float grow) {
        if (path.length < 2 || path[0].distanceToSqr(path[path.length - 1]) < 0.04) {
            return;
        }
        float[] fade = new float[path.length];
        for (int i = 0; i < path.length; i++) {
            float position = i / (float) (path.length - 1);
            fade[i] = position * position;
        }
        CubeGlow.ribbon(c, pose, cam, path, fade, 1.265f * grow, 0.35f, VIOLET[0], VIOLET[1], VIOLET[2]);
        CubeGlow.ribbon(c, pose, cam, path, fade, 0.378f * grow, 0.6f, LILAC[0], LILAC[1], LILAC[2]);
    }
}
