/*
 * Keeps a short position history for each arrow on the violet team and draws it every frame as a
 * glowing trail. Each frame, render records the interpolated arrow position, prunes old samples
 * and finished trails, and copies what remains into Drawn snapshots. A single custom geometry pass
 * then draws those snapshots through CubeGlow. Each trail runs on its own clock, wall time minus
 * the CubeTimeStop.lost value for that entity, so frozen time does not age it. The static trails
 * map persists across frames and holds at most MAX_TRAILS entries.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

/**
 * Traîne des flèches de l'équipe du cube déformé : un ruban violet, un cœur lilas, deux fils en
 * hélice tournant en sens opposés, un halo à la pointe et des échos en anneaux le long du trajet.
 * Le temps des traînes ne compte pas les arrêts du temps.
 */
public final class CubeArrows {
    /** Teinte violette (ARGB). */
    public static final int TINT = 0xFFC27BFF;

    /**
     * RGB components in the 0 to 1 range, passed to CubeGlow for each ribbon and disc.
     */
    private static final float[] VIOLET = {0.620f, 0.320f, 1.000f};
    private static final float[] LILAC = {0.930f, 0.840f, 1.000f};

    /**
     * The drawn polyline covers the last 260 ms of the trail clock.
     */
    private static final long TRAIL_MS = 260L;
    /**
     * Must stay at least 2, because render and trail divide by TRAIL_POINTS - 1.
     */
    private static final int TRAIL_POINTS = 20;
    private static final float TRAIL_WIDTH = 0.30f;
    private static final float CORE_WIDTH = 0.060f;
    private static final int STRANDS = 2;
    private static final float STRAND_SPREAD = 0.30f;
    private static final float STRAND_WIDTH = 0.030f;
    private static final float HALO_RADIUS = 0.34f;
    /** Longueur de traîne à partir de laquelle elle est pleinement visible. */
    private static final double FULL_LENGTH = 1.2;
    /**
     * Distance an arrow must travel before another echo ring is spawned.
     */
    private static final double ECHO_SPACING = 1.3;
    private static final long ECHO_MS = 520L;
    private static final float ECHO_RADIUS = 0.42f;
    private static final float ECHO_WIDTH = 0.070f;
    /**
     * A step longer than 4 blocks between samples is treated as a break, so the history is cleared
     * instead of drawing a streak across the gap.
     */
    private static final double JUMP = 4.0;
    /**
     * Points closer than 0.7 blocks to the camera are invisible, and they are fully visible from 2
     * blocks on; see near.
     */
    private static final double NEAR_FADE_FROM = 0.70;
    private static final double NEAR_FADE_TO = 2.0;
    private static final int MAX_TRAILS = 64;

    /**
     * A position stamped with the trail clock, not the wall clock.
     */
    private record Sample(Vec3 pos, long at) {
    }

    private record Echo(Vec3 at, Vec3 direction, long born) {
    }

    /**
     * Mutable state for one arrow entity; lost is refreshed from CubeTimeStop before every record
     * call.
     */
    private static final class Trail {
        final ArrayDeque<Sample> samples = new ArrayDeque<>();
        final List<Echo> echoes = new ArrayList<>();
        final float phase;
        long seenAt;
        double travelled;
        long lost;

        Trail(int id) {
            // The multiplication overflows and scrambles the id, >>> 16 keeps the top 16 bits as 0
            // to 65535, and dividing by 65536 gives [0, 1), which is then scaled to radians. Each
            // arrow therefore gets a fixed, id-dependent helix start angle.
            phase = ((id * -1640531535 >>> 16) / 65536f) * (float) (Math.PI * 2);
        }

        void record(Vec3 pos, long now) {
            seenAt = now;
            Sample last = samples.peekLast();
            if (last != null) {
                double moved = pos.distanceTo(last.pos());
                // After the clear, last is still non-null, so the pollLast below runs on an empty
                // deque and returns null without effect.
                if (moved > JUMP) {
                    samples.clear();
                    travelled = 0;
                } else if (moved > 1e-4) {
                    travelled += moved;
                    if (travelled >= ECHO_SPACING) {
                        // The distance is reset to zero rather than reduced by ECHO_SPACING, so
                        // any distance past 1.3 is dropped.
                        travelled = 0;
                        echoes.add(new Echo(pos, pos.subtract(last.pos()).normalize(), now));
                    }
                }
            }
            // Un pas pris au même instant (temps figé) remplace le précédent.
            if (last != null && last.at() == now) {
                samples.pollLast();
            }
            samples.addLast(new Sample(pos, now));
        }

        /** Abandonne l'historique dont rien ne devrait plus être montré. */
        void prune(long now) {
            long tail = now - TRAIL_MS;
            // The oldest sample is kept while the second one is still newer than the tail. This
            // leaves one sample at or before now - TRAIL_MS for interpolation. Example: with
            // samples at 0, 100 and 300 ms and now at 400, the tail is 140, so 0 is dropped and
            // 100 is kept.
            while (samples.size() >= 2 && second().at() <= tail) {
                samples.pollFirst();
            }
            // Echoes live for 520 ms on the trail clock.
            echoes.removeIf(echo -> now - echo.born() > ECHO_MS);
        }

        /** Le deuxième pas de l'historique (qui en compte au moins deux). */
        private Sample second() {
            Iterator<Sample> it = samples.iterator();
            it.next();
            return it.next();
        }

        /**
         * A trail ends only after it has gone unseen for more than TRAIL_MS and all its echoes
         * have expired.
         */
        boolean done(long now) {
            return now - seenAt > TRAIL_MS && echoes.isEmpty();
        }

        /**
         * Interpolates linearly by time and clamps to the first or last position outside the
         * range. The list must not be empty. Example: a at 100 ms, b at 120 ms and t at 110 gives
         * f = 0.5, the midpoint. Max(1, ...) avoids division by zero when two timestamps are
         * equal.
         */
        Vec3 at(List<Sample> list, long t) {
            if (t <= list.getFirst().at()) {
                return list.getFirst().pos();
            }
            for (int i = 1; i < list.size(); i++) {
                Sample b = list.get(i);
                if (t <= b.at()) {
                    Sample a = list.get(i - 1);
                    double f = (double) (t - a.at()) / Math.max(1, b.at() - a.at());
                    return a.pos().lerp(b.pos(), f);
                }
            }
            return list.getLast().pos();
        }
    }

    /**
     * Keyed by entity id; entries are removed when done returns true or when there is no level.
     */
    private static final Map<Integer, Trail> trails = new HashMap<>();

    private CubeArrows() {
    }

    public static void init() {
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeArrows::render);
    }

    /** Le projectile appartient à l'équipe du cube déformé. */
    public static boolean violet(AbstractArrow arrow) {
        Team team = arrow.getTeam();
        return team != null && CubeDeformedTagged.TEAM.equals(team.getName());
    }

    /**
     * Snapshot handed to the geometry callback, so drawing reads copies instead of the live
     * deques.
     */
    private record Drawn(Vec3[] points, float alpha, float phase, List<Echo> echoes, long now) {
    }

    private static void render(LevelRenderContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        // Without a level no trail can be continued, so all of them are dropped.
        if (level == null) {
            trails.clear();
            return;
        }
        long wall = System.currentTimeMillis();
        // Partial tick lets the samples follow the rendered position between game ticks.
        float partial = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);

        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof AbstractArrow arrow && violet(arrow)) {
                Trail trail = trails.get(entity.getId());
                if (trail == null) {
                    // At the cap no new arrow gets a trail, but existing trails keep updating.
                    if (trails.size() >= MAX_TRAILS) {
                        continue; // plafond atteint : pas de nouvelle traîne
                    }
                    trails.put(entity.getId(), trail = new Trail(entity.getId()));
                }
                trail.lost = CubeTimeStop.lost(entity);
                // Horloge de la traîne : le temps réel moins le temps passé figé.
                trail.record(entity.getPosition(partial), wall - trail.lost);
            }
        }
        // Pruning and removal each use that trail's own clock.
        trails.values().removeIf(t -> {
            t.prune(wall - t.lost);
            return t.done(wall - t.lost);
        });
        if (trails.isEmpty()) {
            return;
        }

        List<Drawn> drawn = new ArrayList<>();
        for (Trail trail : trails.values()) {
            long now = wall - trail.lost;
            List<Sample> samples = new ArrayList<>(trail.samples);
            if (samples.isEmpty()) {
                continue;
            }
            Vec3[] points = new Vec3[TRAIL_POINTS];
            double length = 0;
            for (int i = 0; i < TRAIL_POINTS; i++) {
                // Long arithmetic: i = 0 samples at now - 260 and i = 19 at now, about 13 ms
                // apart, with truncation.
                points[i] = trail.at(samples, now - TRAIL_MS + TRAIL_MS * i / (TRAIL_POINTS - 1));
                if (i > 0) {
                    length += points[i].distanceTo(points[i - 1]);
                }
            }
            // Une traîne courte (flèche arrêtée) s'efface en proportion de sa longueur.
            float alpha = (float) Mth.clamp(length / FULL_LENGTH, 0.0, 1.0);
            drawn.add(new Drawn(points, alpha, trail.phase, List.copyOf(trail.echoes), now));
        }

        Vec3 camera = context.levelState().cameraRenderState.pos;
        context.submitNodeCollector().submitCustomGeometry(context.poseStack(), CubeGlow.type(), (pose, buffer) -> {
            for (Drawn d : drawn) {
                if (d.alpha() > 0.01f) {
                    // Milliseconds modulo 1,000,000, converted to seconds (0 to 1000), keep the
                    // float precise enough for the helix rotation.
                    trail(buffer, pose, camera, d, (d.now() % 1_000_000L) / 1000f);
                }
                for (Echo echo : d.echoes()) {
                    echo(buffer, pose, camera, echo, d.now());
                }
            }
        });
    }

    /**
     * Per-point light ramps from 0 at the tail to 1 at the head (s^1.5, so s = 0.5 gives about
     * 0.35). Width grows from 10% to 100% and the core from zero.
     */
    private static void trail(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Drawn trail, float time) {
        Vec3[] points = trail.points();
        float[] light = new float[TRAIL_POINTS];
        float[] widths = new float[TRAIL_POINTS];
        float[] cores = new float[TRAIL_POINTS];
        for (int i = 0; i < TRAIL_POINTS; i++) {
            float s = i / (float) (TRAIL_POINTS - 1);
            light[i] = (float) Math.pow(s, 1.5) * near(points[i], camera);
            widths[i] = TRAIL_WIDTH * (0.10f + 0.90f * s);
            cores[i] = CORE_WIDTH * s;
        }
        float alpha = trail.alpha();
        CubeGlow.ribbon(buffer, pose, camera, points, light, widths, 0.32f * alpha, VIOLET[0], VIOLET[1], VIOLET[2]);
        CubeGlow.ribbon(buffer, pose, camera, points, light, cores, 0.80f * alpha, LILAC[0], LILAC[1], LILAC[2]);

        // Deux fils en hélice autour de la traîne, tournant en sens opposés.
        for (int strand = 0; strand < STRANDS; strand++) {
            Vec3[] threads = new Vec3[TRAIL_POINTS];
            float[] threadLight = new float[TRAIL_POINTS];
            // Strands are spaced evenly by 2π / STRANDS, offset by the trail phase.
            float phase = strand * (float) (Math.PI * 2f / STRANDS) + trail.phase();
            // Even and odd strands turn at +5 and -5 rad/s respectively.
            float turn = strand % 2 == 0 ? 5.0f : -5.0f;
            for (int i = 0; i < TRAIL_POINTS; i++) {
                float s = i / (float) (TRAIL_POINTS - 1);
                // Central-difference tangent, clamped to one-sided differences at both ends.
                Vec3[] frame = frame(points[Math.min(TRAIL_POINTS - 1, i + 1)].subtract(points[Math.max(0, i - 1)]));
                // À la pointe (s=1) le fil part du centre ; vers la queue, il s'écarte.
                float spread = STRAND_SPREAD * (float) Math.pow(1 - s, 1.6);
                // The helix twists by 6 rad from head to tail and rotates with time.
                float angle = phase + (1 - s) * 6.0f + time * turn;
                threads[i] = points[i]
                        .add(frame[0].scale(Mth.cos(angle) * spread))
                        .add(frame[1].scale(Mth.sin(angle) * spread));
                // Light is zero at the tail and dims near the head. Examples: s = 1 gives 0.4, and
                // s = 0.5 gives about 0.47 × 0.85 ≈ 0.40.
                threadLight[i] = (float) Math.pow(s, 1.1) * (1 - s * s * 0.6f) * near(threads[i], camera);
            }
            CubeGlow.ribbon(buffer, pose, camera, threads, threadLight, STRAND_WIDTH, 0.60f * alpha, LILAC[0], LILAC[1], LILAC[2]);
        }

        // Halo à la pointe, tourné vers la caméra.
        Vec3 head = points[TRAIL_POINTS - 1];
        float shown = alpha * near(head, camera);
        if (shown <= 0.01f) {
            return;
        }
        Vec3[] plane = facing(camera, head);
        // Three rings: bright at the center, dimmer at 35% of the radius, transparent at the edge.
        CubeGlow.disc(buffer, pose, camera, head, plane[0], plane[1],
                new float[]{0f, HALO_RADIUS * 0.35f, HALO_RADIUS},
                new float[]{0.45f * shown, 0.20f * shown, 0f}, VIOLET[0], VIOLET[1], VIOLET[2], 20);
    }

    /** Anneau qui s'élargit et s'efface le long du trajet. */
    private static void echo(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Echo echo, long now) {
        // Age of the ring as a fraction of ECHO_MS, clamped to 0 to 1.
        float u = Mth.clamp((now - echo.born()) / (float) ECHO_MS, 0f, 1f);
        float fade = (float) Math.pow(1 - u, 1.5) * near(echo.at(), camera);
        if (fade <= 0.01f) {
            return;
        }
        // Cubic ease-out: u = 0 gives 0.06, u = 0.5 gives about 0.43, and u = 1 gives 0.48.
        float radius = 0.06f + ECHO_RADIUS * (1 - (1 - u) * (1 - u) * (1 - u));
        float width = ECHO_WIDTH * (1 - 0.5f * u);
        // The ring plane is perpendicular to the flight direction recorded when the ring was
        // spawned.
        Vec3[] frame = frame(echo.direction());
        // A wide violet band under a thin lilac line, both centered on the same radius.
        CubeGlow.disc(buffer, pose, camera, echo.at(), frame[0], frame[1],
                new float[]{Math.max(0, radius - width), radius, radius + width * 0.4f},
                new float[]{0f, 0.50f * fade, 0f}, VIOLET[0], VIOLET[1], VIOLET[2], 24);
        CubeGlow.disc(buffer, pose, camera, echo.at(), frame[0], frame[1],
                new float[]{Math.max(0, radius - width * 0.2f), radius, radius + width * 0.15f},
                new float[]{0f, 0.70f * fade, 0f}, LILAC[0], LILAC[1], LILAC[2], 24);
    }

    /** Deux axes perpendiculaires à la direction de visée, stables quel que soit l'angle. */
    private static Vec3[] facing(Vec3 camera, Vec3 at) {
        Vec3 view = at.subtract(camera);
        // When the camera is at the point, a fixed view direction is used instead of normalizing a
        // zero vector.
        view = view.lengthSqr() < 1e-8 ? new Vec3(0, 0, 1) : view.normalize();
        // For near-vertical views the cross product with up would approach zero, so the x axis is
        // used instead.
        Vec3 right = Math.abs(view.y) < 0.95
                ? view.cross(new Vec3(0, 1, 0)).normalize()
                : new Vec3(1, 0, 0);
        return new Vec3[]{right, right.cross(view).normalize()};
    }

    /**
     * Same construction as facing, built around a travel direction instead of the view ray.
     */
    private static Vec3[] frame(Vec3 along) {
        Vec3 direction = along.lengthSqr() < 1e-10 ? new Vec3(0, 0, 1) : along.normalize();
        Vec3 u = Math.abs(direction.y) < 0.95 ? direction.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        return new Vec3[]{u, direction.cross(u).normalize()};
    }

    private static float near(Vec3 point, Vec3 camera) {
        double distance = point.distanceTo(camera);
        float t = (float) Mth.clamp((distance - NEAR_FADE_FROM) / (NEAR_FADE_TO - NEAR_FADE_FROM), 0.0, 1.0);
        // Smoothstep over the near-fade range: a distance of 1.35 gives t = 0.5 and a result of
        // 0.5.
        return t * t * (3 - 2 * t);
    }
}
