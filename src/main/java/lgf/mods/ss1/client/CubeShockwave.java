package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side shockwave. Reads the wave parameters from the synced mod state and animates the expanding
 * front locally from wall-clock time, plus short flashes on blocks that change within its reach.
 */
public final class CubeShockwave {
    public static final String KEY = "cube.wave";

    // Palette:
    // - VIOLET: the saturated tone, seen where the wall faces the camera and in the halos.
    // - LILAC: the pale tint, seen at the rim, in the cores of the bolts and in the flash frames.
    private static final float[] VIOLET = { 0.62f, 0.32f, 1f };
    private static final float[] LILAC = { 0.93f, 0.84f, 1f };

    // - FADE_MS: how long the wave takes to fade in and to fade out.
    // - RIM_ALPHA: how opaque the wall is where it is seen edge on.
    // - FACE_ALPHA: how opaque the wall is where it is seen head on.
    // - ECHO_GAP: how many blocks the trailing wall runs behind the front.
    // - ECHO_SHARE: how much of the brightness the trailing wall keeps.
    private static final long FADE_MS = 400;
    private static final float RIM_ALPHA = 0.75f;
    private static final float FACE_ALPHA = 0.03f;
    private static final float ECHO_GAP = 2.5f;
    private static final float ECHO_SHARE = 0.35f;

    // - LATITUDES / LONGITUDES: the subdivisions of the sphere's grid.
    // - FACE_GRID: the subdivision of each face of the bounding box.
    private static final int LATITUDES = 28;
    private static final int LONGITUDES = 56;
    private static final int FACE_GRID = 14;

    // - EDGE_WIDTH: the thickness of the bounding box's wire, in blocks.
    // - EDGE_ALPHA: its opacity.
    private static final float EDGE_WIDTH = 0.22f;
    private static final float EDGE_ALPHA = 0.55f;

    // - ARC_MS: how often the lightnings re-roll.
    // - ARCS_PER_BLOCK: how many lightnings there are for each block of radius.
    // - ARC_STEP: the length of each segment, as it wanders across the surface.
    // - ARCS_MIN / ARCS_MAX: the bounds on the number of lightnings.
    // - ARC_STEPS: the number of segments in each bolt.
    // - ARC_BELOW / ARC_ABOVE: how far below and above the centre a discharge may start.
    private static final long ARC_MS = 120;
    private static final float ARCS_PER_BLOCK = 1.1f;
    private static final float ARC_STEP = 0.7f;
    private static final int ARCS_MIN = 10;
    private static final int ARCS_MAX = 54;
    private static final int ARC_STEPS = 10;
    private static final float ARC_BELOW = 10f;
    private static final float ARC_ABOVE = 12f;

    // - BURST_MS / BURST_GAP_MS: how long each ring of the burst takes to die, and how far apart the two
    // rings start.
    // - BOLT_MS: how long the bolts from the centre last.
    // - BURST_RADIUS: how far the rings and bolts reach.
    // - BOLTS: how many bolts leave the centre together.
    private static final long BURST_MS = 700;
    private static final long BURST_GAP_MS = 250;
    private static final long BOLT_MS = 380;
    private static final float BURST_RADIUS = 7f;
    private static final int BOLTS = 8;

    // - FLASH_MS: how long a changed block's flash lasts in total.
    // - CRACKLE_MS: after which it stops jumping and fades out.
    // - JUMP_MS / JUMP / LIFT / FRAME: how often and how far the body jumps, how much it lifts off the
    // face and how thick its frame is.
    // - FLASH_BRIGHTNESS: the factor applied to the flash's opacity.
    // - MAX_FLASHES: how many may be alive at once; the oldest is dropped beyond that.
    // - MAX_DRAWN: how many of the newest are drawn each frame, however many are alive.
    // - DRAW_DISTANCE: beyond this the flash is not drawn.
    // - FLASH_MARGIN: how far beyond the wave's radius a changed block still flashes.
    // - SPARKS_PER_FLASH: how many particles each flash spawns.
    // - SPARKS_PER_TICK: the global ceiling on particles per game tick.
    private static final long FLASH_MS = 650;
    private static final long CRACKLE_MS = 380;
    private static final long JUMP_MS = 45;
    private static final float JUMP = 0.08f;
    private static final float LIFT = 0.02f;
    private static final float FRAME = 0.07f;
    private static final float FLASH_BRIGHTNESS = 0.5f;
    private static final int MAX_FLASHES = 4000;
    private static final int MAX_DRAWN = 2500;
    private static final double DRAW_DISTANCE = 72d;
    private static final double FLASH_MARGIN = 24d;
    private static final int SPARKS_PER_FLASH = 2;
    private static final int SPARKS_PER_TICK = 16;

    /**
     * −1 until the first wave, which `watching` relies on.
     */
    private static volatile int number = -1;
    private static volatile Vec3 center;
    private static volatile double radius;
    // Distances from the centre to each side of the bounding box (-x, +x, -y, +y, -z, +z), in blocks.
    // Null when the state carries none; the wave is then drawn as a sphere.
    private static volatile double[] extents;
    // The largest extent, used to scale the box along with the front's radius.
    private static volatile double reference;
    private static volatile long startedAt;
    private static volatile long durationMs;
    // When the state was cleared, so the fade out can start there.
    private static volatile long clearedAt;

    private CubeShockwave() {
    }

    public static void init() {
        ModState.listen(KEY, CubeShockwave::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeShockwave::render);
    }

    private static void onState(String state) {
        var now = System.currentTimeMillis();

        if (state.isEmpty()) {
            // Only the first empty state records the clear. Repeats must not push the fade-out
            // later.
            if (clearedAt == 0L) clearedAt = now;
            return;
        }

        // Only a new sequence number restarts the animation; a repeat of the same state is ignored.
        // number;cx;cy;cz;radius;durationMs, optionally followed by the six box extents.
        var parts = state.split(";");
        // Fewer than six fields is ignored. Six to eleven fields give a sphere; twelve or more add
        // the box.
        if (parts.length < 6) return;

        try {
            int seq = Integer.parseInt(parts[0]);
            // A state with the same sequence number must not restart the wave, because restarting
            // would replay the fade-in and burst.
            if (seq == number) return;

            var readCenter = new Vec3(
                    Double.parseDouble(parts[1]),
                    Double.parseDouble(parts[2]),
                    Double.parseDouble(parts[3]));
            var readRadius = Double.parseDouble(parts[4]);
            // At least 1 ms, because the front's progress and the fade-out divide by the duration.
            var readDuration = Math.max(1L, Long.parseLong(parts[5]));

            double[] read = null;
            if (parts.length >= 12) {
                read = new double[6];
                double largest = 0.0;
                for (int i = 0; i < 6; i++) {
                    // Each extent is at least 0.5, so `reference` is never below 0.5 and `1 /
                    // reference` stays finite.
                    read[i] = Math.max(0.5, Double.parseDouble(parts[6 + i]));
                    largest = Math.max(largest, read[i]);
                }
                // Written before `extents`. Both are volatile, so a render that reads the new
                // extents also sees the reference that goes with them.
                reference = largest;
            }
            center = readCenter;
            radius = readRadius;
            durationMs = readDuration;
            extents = read;

            number = seq;
            startedAt = now;
            // Reset so a new wave after a clear is not faded out from the old clear time.
            clearedAt = 0L;
        } catch (NumberFormatException malformed) {
            // A malformed state is ignored.
        }
    }

    // True while a wave is active and not yet cleared.
    public static boolean watching() {
        return number >= 0 && clearedAt == 0L && center != null;
    }

    // Queues a flash for a block that changes near the wave.
    public static void onBlockChanged(ClientLevel level, BlockPos pos, BlockState next) {
        // Read once so every check below uses the same centre.
        var origin = center;
        // Nothing to do without a wave, or when the state does not actually change.
        if (origin == null || level.getBlockState(pos) == next) return;

        // Blocks hidden by the bubble do not flash.
        if (CubeBubble.hides(pos, next)) return;

        // Only within the wave's radius plus a margin.
        double reach = radius + FLASH_MARGIN;
        // The comparison is between squares. For example, a radius of 40 gives a reach of 64 and a
        // limit of 4096.
        if (pos.distToCenterSqr(origin) > reach * reach) return;

        int faces = 0;
        for (var direction : Direction.values()) {
            // Uncovered faces only.
            if (!level.getBlockState(pos.relative(direction)).canOcclude()) {
                // One bit per Direction ordinal, six bits in all. `flash` and `randomFace` read
                // the same layout.
                faces |= 1 << direction.ordinal();
            }
        }
        // A block enclosed on all six sides has nothing visible to flash.
        if (faces == 0) return;

        // The cap is kept by dropping the oldest, which keeps the deque in arrival order for the
        // expiry loop in render.
        if (flashes.size() >= MAX_FLASHES) flashes.pollFirst();
        flashes.addLast(new Flash(pos.immutable(), System.currentTimeMillis(), faces));
    }

    // A flash on one changed block, with the faces that were uncovered.
    private static final class Flash {
        final BlockPos pos;
        final long at;
        final int faces;
        final int seed;

        // Whether this flash has already spawned its particles.
        boolean sparked;

        Flash(BlockPos pos, long at, int faces) {
            this.pos = pos;
            this.at = at;
            this.faces = faces;
            // Mixing the time in gives two flashes on the same block different jumps and sparks.
            this.seed = (int) mix(pos.asLong(), at);
        }
    }

    private static final ArrayDeque<Flash> flashes = new ArrayDeque<>();

    private static long sparkTick;
    private static int sparksThisTick;

    // Overall brightness of the wave, between 0 and 1: fades in at the start and out after the end or the
    // clear, whichever comes first.
    private static float envelope(long now) {
        if (center == null || startedAt == 0L) return 0f;

        long into = now - startedAt;
        float in = Mth.clamp(into / (float) FADE_MS, 0f, 1f);

        // The fade-out starts at the earlier of the clear and the planned end. For example, with a
        // start at 0, a duration of 5000 and a clear at 2000, the wave fades out from 2000 to
        // 2400.
        var end = clearedAt != 0L ? Math.min(clearedAt, startedAt + durationMs) : startedAt + durationMs;
        // Before `end` the value clamps to 1, so only the fade-in applies.
        float out = Mth.clamp(1f - (now - end) / (float) FADE_MS, 0f, 1f);

        return in * out;
    }

    private static void render(LevelRenderContext context) {
        var now = System.currentTimeMillis();

        // Drop the flashes that have finished.
        while (!flashes.isEmpty() && now - flashes.peekFirst().at > FLASH_MS) {
            flashes.pollFirst();
        }

        float envelope = envelope(now);
        // Read once so the deferred geometry uses the same centre as the checks above it.
        var origin = center;
        // A nearly invisible wave is skipped, but flashes still draw.
        boolean showWave = envelope > 0.005f && origin != null;
        if (!showWave && flashes.isEmpty()) return;

        var camera = context.levelState().cameraRenderState.pos;

        // The newest flashes within draw distance, at most MAX_DRAWN of them.
        var drawn = new ArrayList<Flash>();
        double culling = DRAW_DISTANCE * DRAW_DISTANCE;
        // Walking from the newest end means the MAX_DRAWN limit keeps the most recent flashes.
        for (var iterator = flashes.descendingIterator(); iterator.hasNext();) {
            if (drawn.size() >= MAX_DRAWN) break;
            var flash = iterator.next();
            if (flash.pos.distToCenterSqr(camera) <= culling) drawn.add(flash);
        }

        // Particles for the flashes that have finished crackling.
        sparks(Minecraft.getInstance().level, drawn, now);

        // Radius reached by the front, growing linearly over the wave's duration.
        double front = showWave
                ? radius * Mth.clamp((double) (now - startedAt) / durationMs, 0.0, 1.0)
                : 0.0;
        long age = now - startedAt;
        int wave = number;
        // Wrapped time in seconds for the ripple, kept small so the float stays precise.
        float seconds = (now % 1_000_000L) / 1000f;

        var pose = context.poseStack();
        context.submitNodeCollector().submitCustomGeometry(pose, CubeGlow.type(), (entry, buffer) -> {
            if (showWave) {
                // The burst at the centre as the wave starts.
                burst(buffer, entry, camera, origin, age, wave);

                // Read once so the box test and the drawing use the same array.
                var box = extents;
                if (front > 0.3 && box != null) {
                    // `k` is front / reference, so the largest extent reaches the front's radius.
                    // For example, with extents up to 20 and the front at 10, k is 0.5 and the box
                    // is drawn at half size.
                    double unit = 1 / reference;
                    boxShell(buffer, entry, camera, origin, box, front * unit, envelope, seconds, true);
                    // The echo is drawn only once it would be larger than 0.3 itself.
                    if (front > ECHO_GAP + 0.3) {
                        boxShell(buffer, entry, camera, origin, box, (front - ECHO_GAP) * unit, envelope * ECHO_SHARE, seconds, false);
                    }
                    boxArcs(buffer, entry, camera, origin, box, front * unit, front, envelope, now, wave);
                } else if (front > 0.3) {
                    shell(buffer, entry, camera, origin, front, envelope, seconds);
                    if (front > ECHO_GAP + 0.3) {
                        shell(buffer, entry, camera, origin, front - ECHO_GAP, envelope * ECHO_SHARE, seconds);
                    }
                    arcs(buffer, entry, camera, origin, front, envelope, now, wave);
                }
            }
            for (var flash : drawn) {
                flash(buffer, entry, camera, flash, now);
            }
        });
    }

    // =================================================================================================
    // BURST: two expanding rings and a short bunch of bolts at the centre.
    // =================================================================================================
    private static void burst(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Vec3 centre, long age, int wave) {
        // 700 + 250 + 250 = 1200 ms after the start, both rings and the bolts are over.
        if (age > BURST_MS + BURST_GAP_MS + 250) return;

        var toward = centre.subtract(camera).normalize();
        // Basis perpendicular to the line of sight. Looking almost straight up or down, the cross
        // product with +y degenerates, so +x is used instead.
        var up = Math.abs(toward.y) < 0.95 ? toward.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        var cross = up.cross(toward).normalize();

        // Two rings, the second starting BURST_GAP_MS later and smaller, drawn as discs facing the camera.
        for (int i = 0; i < 2; i++) {
            // The second ring's clock starts BURST_GAP_MS after the first's.
            float t = (age - i * (float) BURST_GAP_MS) / BURST_MS;
            if (t < 0 || t > 1) continue;

            // Eases out. For the first ring at t = 0.5, reach is 7 × 0.75 = 5.25. The second ring
            // is 0.7 of that size.
            float reach = BURST_RADIUS * (1 - (1 - t) * (1 - t)) * (i == 0 ? 1f : 0.7f);
            float fade = (1 - t) * (1 - t);
            int sections = 32;

            // A lilac core with a violet ring around it.
            CubeGlow.disc(buffer, entry, camera, centre, up, cross,
                    new float[] { 0, reach * 0.35f, reach }, new float[] { 0.9f * fade, 0.45f * fade, 0 },
                    LILAC[0], LILAC[1], LILAC[2], sections);
            CubeGlow.disc(buffer, entry, camera, centre, up, cross,
                    new float[] { reach * 0.6f, reach * 0.9f, reach * 1.15f }, new float[] { 0, 0.5f * fade, 0 },
                    VIOLET[0], VIOLET[1], VIOLET[2], sections);
        }

        // Bolts from the centre, fading out over BOLT_MS.
        if (age > BOLT_MS) return;

        float life = 1 - age / (float) BOLT_MS;
        // The bolts' shapes re-roll every 60 ms rather than every frame.
        long generation = age / 60;

        for (int i = 0; i < BOLTS; i++) {
            // Seeded by wave, bolt and generation, so a bolt keeps its shape across frames within
            // one 60 ms generation.
            var random = new Random(mix(wave * 31L + i, generation));

            var course = new Vec3(random.nextGaussian(), random.nextGaussian() * 0.6, random.nextGaussian()).normalize();
            // Bolts lengthen as they fade, from 0.4 to 1.0 of their base length.
            float farness = BURST_RADIUS * (0.5f + 0.7f * random.nextFloat()) * (0.4f + 0.6f * (1 - life));

            // ARC_STEPS − 1 points. ARC_STEPS must stay at least 3, or the division below is by
            // zero.
            var points = new Vec3[ARC_STEPS - 1];
            var brightness = new float[points.length];
            for (int s = 0; s < points.length; s++) {
                float t = farness * s / (points.length - 1);
                var wander = s == 0 ? Vec3.ZERO : new Vec3(
                        random.nextGaussian(),
                        random.nextGaussian(),
                        random.nextGaussian()).scale(0.18 + 0.04 * s);
                points[s] = centre.add(course.scale(t)).add(wander);
                // Fades from 1 at the centre to 1/9 at the tip with the current ARC_STEPS.
                brightness[s] = 1 - (float) s / points.length;
            }

            CubeGlow.ribbon(buffer, entry, camera, points, brightness, 0.38f, 0.30f * life,
                    VIOLET[0], VIOLET[1], VIOLET[2]);
            CubeGlow.ribbon(buffer, entry, camera, points, brightness, 0.07f, 1.00f * life,
                    LILAC[0], LILAC[1], LILAC[2]);
        }
    }

    // =================================================================================================
    // WALL: a sphere at `radius`, brighter where it is seen edge on, with a moving ripple over it.
    // =================================================================================================
    private static void shell(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Vec3 c, double radius, float envelope, float seconds) {
        // Each grid point is computed once; it is shared by up to four quads.
        var position = new Vec3[LATITUDES + 1][LONGITUDES + 1];
        var view = new float[LATITUDES + 1][LONGITUDES + 1];
        var rim = new float[LATITUDES + 1][LONGITUDES + 1];

        for (int i = 0; i <= LATITUDES; i++) {
            double phi = Math.PI * i / LATITUDES;
            double sin = Math.sin(phi);
            double cos = Math.cos(phi);

            for (int j = 0; j <= LONGITUDES; j++) {
                double theta = Mth.TWO_PI * j / LONGITUDES;
                var normal = new Vec3(sin * Math.cos(theta), cos, sin * Math.sin(theta));
                var vertex = c.add(normal.scale(radius));
                position[i][j] = vertex;

                var toCamera = camera.subtract(vertex);
                double reach = toCamera.length();

                // Near 1 when seen head on, near 0 when seen edge on.
                double facing = reach < 1.0E-6 ? 1d : Math.abs(normal.dot(toCamera) / reach);
                // Example: facing 0.5 gives margin 0.25 and an alpha of 0.03 + 0.72 × 0.25 = 0.21
                // before the envelope and shimmer.
                float margin = (float) Math.pow(1 - facing, 2);
                rim[i][j] = margin;

                // The ripple travels around the sphere over time.
                float shimmer = 0.75f + 0.25f * Mth.sin((float) (phi * 9 + theta * 4 - seconds * 7f));
                // FACE_ALPHA head on, rising to RIM_ALPHA edge on.
                view[i][j] = envelope * shimmer * (FACE_ALPHA + (RIM_ALPHA - FACE_ALPHA) * margin);
            }
        }

        for (int i = 0; i < LATITUDES; i++) {
            for (int j = 0; j < LONGITUDES; j++) {
                vertex(buffer, entry, camera, position[i][j], view[i][j], rim[i][j]);
                vertex(buffer, entry, camera, position[i + 1][j], view[i + 1][j], rim[i + 1][j]);
                vertex(buffer, entry, camera, position[i + 1][j + 1], view[i + 1][j + 1], rim[i + 1][j + 1]);
                vertex(buffer, entry, camera, position[i][j + 1], view[i][j + 1], rim[i][j + 1]);
            }
        }
    }

    // Violet where the wall is seen head on, lilac toward the rim.
    private static void vertex(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Vec3 at, float alpha, float rim) {
        CubeGlow.vertex(buffer, entry, camera, at, alpha,
                Mth.lerp(rim, VIOLET[0], LILAC[0]),
                Mth.lerp(rim, VIOLET[1], LILAC[1]),
                Mth.lerp(rim, VIOLET[2], LILAC[2]));
    }

    // =================================================================================================
    // DISCHARGES: short random walks over the surface, re-rolled every ARC_MS.
    // =================================================================================================
    private static void arcs(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Vec3 c, double radius, float envelope, long now, int wave) {
        // Example: radius 20 gives 22 arcs, radius 5 is raised to 10, and radius 60 is capped at
        // 54.
        int count = Mth.clamp(Math.round((float) radius * ARCS_PER_BLOCK), ARCS_MIN, ARCS_MAX);
        // Kept within 0.95 of the radius so the band never reaches past the sphere and `spread`
        // stays positive.
        double below = Math.min(ARC_BELOW, radius * 0.95);
        double above = Math.min(ARC_ABOVE, radius * 0.95);

        for (int i = 0; i < count; i++) {
            // The 37 ms offset per arc staggers the re-rolls so the arcs do not all change on the
            // same frame.
            long generation = (now + i * 37L) / ARC_MS;
            var random = new Random(mix(wave * 977L + i, generation));

            // About a fifth of the arcs are skipped in each generation, so they flicker.
            if (random.nextFloat() < 0.20f) continue;

            // The start lies in a band from ARC_BELOW below to ARC_ABOVE above the centre.
            double y = -below + (below + above) * random.nextDouble();
            double spread = Math.sqrt(Math.max(0, radius * radius - y * y));
            double azimuth = Mth.TWO_PI * random.nextDouble();
            // Normalised because `walk` takes a unit direction from the centre, not a point.
            var start = new Vec3(spread * Math.cos(azimuth), y, spread * Math.sin(azimuth)).normalize();

            var trail = walk(c, radius, start, Mth.TWO_PI * random.nextDouble(), ARC_STEPS, random);
            float flicker = envelope * (0.6f + 0.4f * random.nextFloat());
            bolt(buffer, entry, camera, trail, flicker);

            if (random.nextBoolean()) {
                // A shorter fork from the middle of the path.
                var from = trail.get(trail.size() / 2);
                var outward = from.subtract(c).normalize();
                var branch = walk(c, radius, outward, Mth.TWO_PI * random.nextDouble(), ARC_STEPS / 2, random);
                bolt(buffer, entry, camera, branch, flicker * 0.7f);
            }
        }
    }

    // Random walk over the sphere: the heading turns by a random amount at every step.
    private static List<Vec3> walk(Vec3 c, double radius, Vec3 start, double heading, int steps, Random random) {
        var trail = new ArrayList<Vec3>(steps + 1);
        var normal = start;
        var point = c.add(normal.scale(radius));
        trail.add(point);

        for (int i = 0; i < steps; i++) {
            // A basis tangent to the local normal.
            var u = Math.abs(normal.y) < 0.95 ? normal.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
            var v = normal.cross(u).normalize();

            heading += random.nextGaussian() * 0.8;
            double step = ARC_STEP * (0.6 + 0.8 * random.nextDouble());

            // Step in the tangent plane, then project back onto the sphere.
            var moved = point.add(u.scale(Math.cos(heading) * step)).add(v.scale(Math.sin(heading) * step));
            // Projecting back keeps every point on the sphere, whatever the step's size.
            normal = moved.subtract(c).normalize();
            point = c.add(normal.scale(radius));
            trail.add(point);
        }
        return trail;
    }

    // =================================================================================================
    // CUBE: the wave drawn on the bounding box instead of a sphere, scaled along with the front.
    // =================================================================================================
    // Each face: its fixed axis, the side (-1 or 1) and its two free axes.
    private static final int[][] FACES = {
            { 0, -1, 1, 2 }, { 0, 1, 1, 2 },
            { 1, -1, 0, 2 }, { 1, 1, 0, 2 },
            { 2, -1, 0, 1 }, { 2, 1, 0, 1 },
    };

    private static Vec3 corner(Vec3 c, double[] ext, double k, int sx, int sy, int sz) {
        return c.add(sx < 0 ? -ext[0] * k : ext[1] * k,
                sy < 0 ? -ext[2] * k : ext[3] * k,
                sz < 0 ? -ext[4] * k : ext[5] * k);
    }

    // A point on `face`: the fixed axis at the face's side, the free ones at a fraction (-1..1) of the
    // extents.
    private static Vec3 onFace(Vec3 c, double[] ext, double k, int[] face, double a, double b) {
        double[] point = new double[3];
        // Each side of an axis uses its own extent, so the box may sit off-centre around `c`.
        point[face[0]] = face[1] < 0 ? -ext[face[0] * 2] : ext[face[0] * 2 + 1];
        point[face[2]] = a < 0 ? a * ext[face[2] * 2] : a * ext[face[2] * 2 + 1];
        point[face[3]] = b < 0 ? b * ext[face[3] * 2] : b * ext[face[3] * 2 + 1];
        return c.add(point[0] * k, point[1] * k, point[2] * k);
    }

    // `surface`: also draw the box's edge wires, which only the leading wall gets.
    private static void boxShell(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Vec3 c, double[] ext,
            double k, float envelope, float seconds, boolean surface) {
        for (int[] face : FACES) {
            // The outward normal along the face's fixed axis.
            var normal = new Vec3(face[0] == 0 ? face[1] : 0, face[0] == 1 ? face[1] : 0, face[0] == 2 ? face[1] : 0);

            var position = new Vec3[FACE_GRID + 1][FACE_GRID + 1];
            var view = new float[FACE_GRID + 1][FACE_GRID + 1];
            var rim = new float[FACE_GRID + 1][FACE_GRID + 1];

            for (int i = 0; i <= FACE_GRID; i++) {
                double a = -1 + 2.0 * i / FACE_GRID;
                for (int j = 0; j <= FACE_GRID; j++) {
                    double b = -1 + 2.0 * j / FACE_GRID;

                    var vertex = onFace(c, ext, k, face, a, b);
                    position[i][j] = vertex;

                    var toCamera = camera.subtract(vertex);
                    double reach = toCamera.length();
                    double facing = reach < 1.0E-6 ? 1d : Math.abs(normal.dot(toCamera) / reach);
                    float margin = (float) Math.pow(1 - facing, 2);
                    rim[i][j] = margin;

                    float shimmer = 0.75f + 0.25f * Mth.sin((float) ((a + b) * 6 + face[0] * 2 - seconds * 7f));
                    view[i][j] = envelope * shimmer * (FACE_ALPHA + (RIM_ALPHA - FACE_ALPHA) * margin);
                }
            }

            for (int i = 0; i < FACE_GRID; i++) {
                for (int j = 0; j < FACE_GRID; j++) {
                    vertex(buffer, entry, camera, position[i][j], view[i][j], rim[i][j]);
                    vertex(buffer, entry, camera, position[i + 1][j], view[i + 1][j], rim[i + 1][j]);
                    vertex(buffer, entry, camera, position[i + 1][j + 1], view[i + 1][j + 1], rim[i + 1][j + 1]);
                    vertex(buffer, entry, camera, position[i][j + 1], view[i][j + 1], rim[i][j + 1]);
                }
            }
        }

        // The trailing wall gets no edges.
        if (!surface) return;

        // The twelve edges: four along each axis, a wide violet halo around a thin lilac core.
        float[] edge = { 1, 1 };
        for (int axis = 0; axis < 3; axis++) {
            for (int da = -1; da <= 1; da += 2) {
                for (int db = -1; db <= 1; db += 2) {
                    int[] low = new int[3];
                    int[] high = new int[3];
                    // The other two axes, taken cyclically, select which of the four parallel
                    // edges this is.
                    int a = (axis + 1) % 3;
                    int b = (axis + 2) % 3;
                    low[axis] = -1;
                    high[axis] = 1;
                    high[a] = da;
                    low[a] = da;
                    high[b] = db;
                    low[b] = db;

                    var pair = new Vec3[] {
                            corner(c, ext, k, low[0], low[1], low[2]),
                            corner(c, ext, k, high[0], high[1], high[2]),
                    };
                    CubeGlow.ribbon(buffer, entry, camera, pair, edge, 0.55f, EDGE_ALPHA * 0.35f * envelope,
                            VIOLET[0], VIOLET[1], VIOLET[2]);
                    CubeGlow.ribbon(buffer, entry, camera, pair, edge, EDGE_WIDTH, EDGE_ALPHA * envelope,
                            LILAC[0], LILAC[1], LILAC[2]);
                }
            }
        }
    }

    // Discharges over the faces of the bounding box, as many as the sphere would get for the same radius.
    private static void boxArcs(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Vec3 c, double[] ext,
            double k, double radius, float envelope, long now, int wave) {
        // Faces are picked in proportion to their area.
        double[] area = new double[FACES.length];
        double sum = 0;
        for (int i = 0; i < FACES.length; i++) {
            var face = FACES[i];
            // Area of the full face in extent units. Opposite faces therefore have equal weight.
            area[i] = (ext[face[2] * 2] + ext[face[2] * 2 + 1]) * (ext[face[3] * 2] + ext[face[3] * 2 + 1]);
            sum += area[i];
        }

        // Counted from the front's radius in blocks, not from `k`, so it matches what the sphere
        // would draw.
        int count = Mth.clamp(Math.round((float) radius * ARCS_PER_BLOCK), ARCS_MIN, ARCS_MAX);

        for (int i = 0; i < count; i++) {
            long generation = (now + i * 37L) / ARC_MS;
            var random = new Random(mix(wave * 977L + i, generation));

            // Same flicker as on the sphere.
            if (random.nextFloat() < 0.20f) continue;

            double pick = random.nextDouble() * sum;
            int face = 0;
            // The guard on the last face absorbs any rounding left over in `pick`.
            while (face < FACES.length - 1 && pick > area[face]) {
                pick -= area[face];
                face++;
            }

            var trail = faceWalk(c, ext, k, FACES[face], random.nextDouble() * 2 - 1, random.nextDouble() * 2 - 1,
                    Mth.TWO_PI * random.nextDouble(), ARC_STEPS, random);
            float flicker = envelope * (0.6f + 0.4f * random.nextFloat());
            bolt(buffer, entry, camera, trail, flicker);

            if (random.nextBoolean()) {
                // A shorter fork from a fresh random point on the same face.
                var branch = faceWalk(c, ext, k, FACES[face], random.nextDouble() * 2 - 1, random.nextDouble() * 2 - 1,
                        Mth.TWO_PI * random.nextDouble(), ARC_STEPS / 2, random);
                bolt(buffer, entry, camera, branch, flicker * 0.7f);
            }
        }
    }

    // Random walk over a face, in fractions of the extents, with steps scaled to the face's size so they
    // keep their length in blocks.
    private static List<Vec3> faceWalk(Vec3 c, double[] ext, double k, int[] face, double a, double b,
            double heading, int steps, Random random) {
        // Half the face's span in blocks, at least 0.5. For example, extents of 4 and 6 at k 0.5
        // give 2.5, so a 0.7 step moves `a` by 0.28.
        double spanA = Math.max(0.5, (ext[face[2] * 2] + ext[face[2] * 2 + 1]) * k / 2);
        double spanB = Math.max(0.5, (ext[face[3] * 2] + ext[face[3] * 2 + 1]) * k / 2);

        var trail = new ArrayList<Vec3>(steps + 1);
        trail.add(onFace(c, ext, k, face, a, b));

        for (int i = 0; i < steps; i++) {
            heading += random.nextGaussian() * 0.8;
            double step = ARC_STEP * (0.6 + 0.8 * random.nextDouble());
            // Clamping makes a walk that hits an edge slide along it rather than leave the face.
            a = Mth.clamp(a + Math.cos(heading) * step / spanA, -1, 1);
            b = Mth.clamp(b + Math.sin(heading) * step / spanB, -1, 1);
            trail.add(onFace(c, ext, k, face, a, b));
        }
        return trail;
    }

    // A ribbon along the path, dim at the ends and brightest in the middle, following a sine.
    private static void bolt(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, List<Vec3> trail, float envelope) {
        var points = trail.toArray(Vec3[]::new);
        var light = new float[points.length];
        for (int s = 0; s < points.length; s++) {
            // Example: with 11 points, the middle point s = 5 gets sin(π × 5.5 / 11) = 1.
            light[s] = (float) Math.sin(Math.PI * (s + 0.5) / points.length);
        }

        // A wide violet halo around a thin lilac core.
        CubeGlow.ribbon(buffer, entry, camera, points, light, 0.36f, 0.28f * envelope,
                VIOLET[0], VIOLET[1], VIOLET[2]);
        CubeGlow.ribbon(buffer, entry, camera, points, light, 0.065f, 0.95f * envelope,
                LILAC[0], LILAC[1], LILAC[2]);
    }

    // =================================================================================================
    // FLASH: a block that changed near the wave. Its uncovered faces crackle in violet for CRACKLE_MS,
    // then shrink and fade toward lilac.
    // =================================================================================================
    private static void flash(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Flash flash, long now) {
        long age = now - flash.at;
        var crackling = age < CRACKLE_MS;

        var shake = Vec3.ZERO;
        float life;
        float faded;

        if (crackling) {
            // Every JUMP_MS the body jumps to a new offset, and some slots are skipped so it flickers.
            long step = age / JUMP_MS;
            long roll = mix(flash.seed, step);
            // The first slot is always drawn. Later slots are skipped when the low byte is under
            // 85, about a third of the time.
            if (step > 0 && (roll & 0xFF) < 85) return;

            shake = new Vec3(
                    ((roll >>> 8 & 0xFF) / 255f - 0.5f) * 2 * JUMP,
                    ((roll >>> 16 & 0xFF) / 255f - 0.5f) * 2 * JUMP,
                    ((roll >>> 24 & 0xFF) / 255f - 0.5f) * 2 * JUMP);
            // Brightness is between 0.55 and 0.85 while crackling.
            life = 0.55f + 0.30f * (roll >>> 32 & 0xFF) / 255f;
            faded = 0f;
        } else {
            // The fade runs over FLASH_MS − CRACKLE_MS = 270 ms.
            faded = Mth.clamp((age - CRACKLE_MS) / (float) (FLASH_MS - CRACKLE_MS), 0f, 1f);
            life = 0.95f * (1 - faded * faded);
        }

        // Dimmed in both phases.
        life *= FLASH_BRIGHTNESS;

        var middle = Vec3.atCenterOf(flash.pos);
        float r = crackling ? VIOLET[0] : Mth.lerp(faded, VIOLET[0], LILAC[0]);
        float g = crackling ? VIOLET[1] : Mth.lerp(faded, VIOLET[1], LILAC[1]);
        float b = crackling ? VIOLET[2] : Mth.lerp(faded, VIOLET[2], LILAC[2]);

        // The body shrinks as it fades.
        float grow = crackling ? 1f : (1 - faded) * (1 - faded);

        for (var direction : Direction.values()) {
            if ((flash.faces & 1 << direction.ordinal()) == 0) continue;

            // `normal` points out of the face, so the lift and shake are relative to it.
            var normal = direction.getUnitVec3();
            // Any axis other than the normal's own. `v` then completes the square's basis in the
            // face plane.
            var u = direction.getAxis() == Direction.Axis.Y ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            var v = normal.cross(u);

            // Slightly off the block's surface so it does not fight the face in the depth test.
            var center = middle.add(normal.scale(0.5 + LIFT)).add(shake.subtract(normal.scale(shake.dot(normal))));

            double half = 0.5 * grow;
            face(buffer, entry, camera, center, u.scale(half), v.scale(half), 0.4f * life, r, g, b);
            frame(buffer, entry, camera, center, u, v, half, FRAME * grow, life, LILAC);
        }
    }

    // A quad centred on `c`, spanning ±u and ±v.
    private static void face(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Vec3 c, Vec3 u, Vec3 v,
                             float alpha, float r, float g, float b) {
        CubeGlow.quad(buffer, entry, camera,
                c.add(u).add(v), alpha,
                c.add(u).subtract(v), alpha,
                c.subtract(u).subtract(v), alpha,
                c.subtract(u).add(v), alpha, r, g, b);
    }

    // Four bands along the edges of the square of size `half`, each `thickness` wide toward the centre.
    private static void frame(VertexConsumer buffer, PoseStack.Pose entry, Vec3 camera, Vec3 center, Vec3 u, Vec3 v,
                              double half, float thickness, float alpha, float[] color) {
        // Example: with half 0.5 and thickness 0.07, the band runs from 0.43 to 0.5 and is centred
        // at 0.465 with half-width 0.035.
        double inner = Math.max(0, half - thickness);
        double at = (half + inner) / 2;
        // `along` is the band's half-width. Each band spans the full square on its other axis, so
        // the corners overlap.
        double along = (half - inner) / 2;

        for (int i = 0; i < 4; i++) {
            var a = i < 2 ? u : v;
            var b = i < 2 ? v : u;
            var c = center.add(a.scale(i % 2 == 0 ? at : -at));
            face(buffer, entry, camera, c, a.scale(along), b.scale(half), alpha, color[0], color[1], color[2]);
        }
    }

    // Reverse-portal particles once a flash stops crackling, capped per game tick.
    private static void sparks(ClientLevel level, List<Flash> drawn, long now) {
        if (level == null) return;

        long tick = level.getGameTime();
        // The counter resets only when the game tick changes, so the cap spans every frame
        // rendered within one tick.
        if (tick != sparkTick) {
            sparkTick = tick;
            sparksThisTick = 0;
        }

        for (var flash : drawn) {
            // `sparked` is set even when the tick's cap is already used up. A flash that finds the
            // cap exhausted never sparks later.
            if (flash.sparked || now - flash.at < CRACKLE_MS) continue;
            flash.sparked = true;

            // Seeded by the flash, so its sparks are the same whichever frame spawns them.
            var random = new Random(flash.seed);
            for (int i = 0; i < SPARKS_PER_FLASH && sparksThisTick < SPARKS_PER_TICK; i++, sparksThisTick++) {
                var direction = randomFace(flash.faces, random);
                var normal = direction.getUnitVec3();
                var at = Vec3.atCenterOf(flash.pos).add(normal.scale(0.55))
                        .add((random.nextDouble() - 0.5) * 0.6, (random.nextDouble() - 0.5) * 0.6,
                                (random.nextDouble() - 0.5) * 0.6);
                level.addParticle(ParticleTypes.REVERSE_PORTAL, at.x, at.y, at.z,
                        normal.x * 0.02 + (random.nextDouble() - 0.5) * 0.01,
                        normal.y * 0.02 + 0.005,
                        normal.z * 0.02 + (random.nextDouble() - 0.5) * 0.01);
            }
        }
    }

    // A random face among the set bits of `faces`.
    private static Direction randomFace(int faces, Random random) {
        // `faces` is never zero here, because `onBlockChanged` drops such flashes. `nextInt` would
        // throw on a count of 0.
        int count = Integer.bitCount(faces);
        int pick = random.nextInt(count);
        for (var direction : Direction.values()) {
            if ((faces & 1 << direction.ordinal()) != 0) {
                if (pick-- == 0) return direction;
            }
        }
        // Reached only if no bit of `faces` matches a direction.
        return Direction.UP;
    }

    // 64-bit mix of two values, for deterministic per-flash and per-arc randomness.
    private static long mix(long a, long b) {
        // The shifts and multiplies spread every input bit over the result, so neighbouring seeds
        // and generations give unrelated sequences.
        long hash = a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL;
        hash ^= hash >>> 33;
        hash *= 0xFF51AFD7ED558CCDL;
        hash ^= hash >>> 33;
        hash *= 0xC4CEB9FE1A85EC53L;
        return hash ^ (hash >>> 33);
    }
}
