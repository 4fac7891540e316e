package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * The floating cube sources, client side. The server names the cubes to draw and
 * their health; each is drawn as a faceted crystal with a life bar (and a timer bar
 * when it has one), a glow, cracks as its health drops, and a burst of shards once
 * it drops off the list.
 */
public final class CubeSource {

    /**
     * The {@link lgf.mods.core.net.ModState} key the cube roster is sent under.
     */
    public static final String KEY = "cube.sources";

    /** Darkest facet colour. */
    private static final float[] DEEP = {0.05f, 0.55f, 0.34f};
    /** Brightest facet colour — warm mint, never white. */
    private static final float[] MINT = {0.62f, 1.0f, 0.80f};
    /** Inner glow colour (emerald). */
    private static final float[] GLOW = {0.30f, 1.0f, 0.60f};
    /** How far above the entity's position the crystal floats. */
    private static final float FLOAT_HEIGHT = 1.05f;
    /** Hover: how far up and down the shard drifts. */
    private static final float BOB = 0.08f;
    /** Spin speed, and the radius of the crystal's waist ring. */
    private static final float SPIN = 0.7f, WAIST = 0.3f;
    /** How far the upper and lower tips reach above and below the centre. */
    private static final float TOP = 0.62f, BOTTOM = 0.46f;

    /**
     * Sides of the waist ring. The vertex array is this plus the two tips.
     */
    private static final int FACETS = 6;
    /** Light direction for the facet shading. */
    private static final Vec3 LIGHT = new Vec3(0.35, 0.85, 0.4).normalize();
    /** Growth-in time, and how fast the shown health eases toward the target. */
    private static final long GROW_MS = 250;
    /**
     * Easing rate per second, used as exp(-EASE * seconds).
     */
    private static final float EASE = 6f;
    /** The killing flash: how long it lasts and how many shards and sparks fly. */
    private static final long BURST_MS = 350;
    private static final int BURST_SHARDS = 28, BURST_SPARKS = 10;

    /** Bars: height above the crystal centre, and their size. */
    private static final float BAR_LIFT = 0.95f, BAR_WIDTH = 0.9f, BAR_HEIGHT = 0.07f;
    /** Bar spacing and border width. */
    private static final float BAR_GAP = 0.04f, BAR_BORDER = 0.02f;
    private static final float[] BAR_BACK = {0.04f, 0.04f, 0.06f};
    private static final float[] BAR_LIFE = {0.35f, 1.0f, 0.55f};
    /** The timer bar's colour. */
    private static final float[] BAR_TIME = {0.88f, 0.90f, 1.0f};

    /**
     * endsAt is an absolute wall-clock time in ms. total is the full span, and 0 means untimed.
     */
    private record Info(float health, float max, long endsAt, long total) {
        /** Health as a fraction of the maximum. */
        float ratio() {
            // A max of zero or less reads as empty, which avoids dividing by zero.
            return max > 0 ? Mth.clamp(health / max, 0f, 1f) : 0f;
        }

        /** Time left as a fraction of the total, or -1 when there is no timer. */
        float remaining(long now) {
            // Returns -1 only when there is no total; an expired timer clamps to 0, so its bar
            // stays shown but empty. Example: total 10000, endsAt 4000 ms from now, gives 0.4.
            return total > 0 ? Mth.clamp((endsAt - now) / (float) total, 0f, 1f) : -1f;
        }
    }

    /** A cube the drawer has been given and the instant it first picked it out. */
    private static final class Seen {
        /**
         * Wall-clock ms of the first frame that drew the cube, which drives the grow-in.
         */
        final long since;
        /** Last known position, kept so a removed cube still bursts where it was. */
        Vec3 at;
        /** The health shown — eased toward the target instead of skipping. */
        float shown = 1f;

        Seen(long since) {
            this.since = since;
        }
    }

    /** A flash where a cube disappeared. */
    private record Burst(Vec3 at, long start) {
    }

    /** The current sources, parsed off the shared state — swapped whole, so tick and
     *  render read it without blocking each other. */
    private static volatile Map<Integer, Info> listed = Map.of();
    /** Ids named as cubes, kept until they have left both the list and the level. */
    private static final Set<Integer> hidden = ConcurrentHashMap.newKeySet();
    /** Cubes being drawn, and when each appeared. The map is also what decides a death. */
    private static final Map<Integer, Seen> seen = new HashMap<>();
    private static final List<Burst> bursts = new ArrayList<>();
    private static final Random random = new Random();
    /**
     * 0 means no frame has been drawn yet.
     */
    private static long lastFrame;

    private CubeSource() {
    }

    /** Listen to the shared server state and register the tick and render hooks. */
    public static void init() {
        ModState.listen(KEY, CubeSource::onState);
        ClientTickEvents.END_CLIENT_TICK.register(CubeSource::tick);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeSource::render);
    }

    /**
     * Server-state listener: parse the cube roster. Entries are comma-separated, each
     * {@code id:health:max}; when an entry has at least six fields, the fifth is the time
     * left and the sixth the total time, both in milliseconds, and the cube gets a timer
     * bar. An empty value clears the list.
     */
    private static void onState(String value) {
        Map<Integer, Info> parsed = new HashMap<>();
        long now = System.currentTimeMillis();
        if (!value.isEmpty()) for (String entry : value.split(",")) {
            String[] parts = entry.split(":");
            if (parts.length < 3) continue;
            try {
                // The time left is relative to when the message arrives, and is turned into an
                // absolute endsAt below. An entry with four or five fields gets no timer, and the
                // fourth field is never read.
                long left = parts.length >= 6 ? Long.parseLong(parts[4].trim()) : 0L;
                long total = parts.length >= 6 ? Long.parseLong(parts[5].trim()) : 0L;
                parsed.put(Integer.parseInt(parts[0].trim()),
                        new Info(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                                now + left, total));
            } catch (NumberFormatException ignored) {
                // a malformed entry is skipped
            }
        }
        // Listed ids stay hidden until tick releases them.
        hidden.addAll(parsed.keySet());
        // The ids go into hidden before the new map is published, so an id is never listed without
        // also being hidden. The copy is immutable, so readers holding the old map never see it
        // change.
        listed = Map.copyOf(parsed);
    }

    /** Whether an entity is a floating cube — listed, or just killed. Players are never
     *  reported. */
    public static boolean hides(Entity entity) {
        // The isEmpty check is a cheap exit for the common case of no cubes.
        return !hidden.isEmpty() && !(entity instanceof Player)
                && hidden.contains(entity.getId());
    }

    private static void tick(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        if (level == null) {
            // Leaving the level drops everything, so nothing carries over into the next one.
            hidden.clear();
            seen.clear();
            bursts.clear();
            return;
        }
        Map<Integer, Info> current = listed;
        // The broadcast only carries the living, so a cube dropping off the list is its death.
        Iterator<Map.Entry<Integer, Seen>> it = seen.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Seen> entry = it.next();
            if (current.containsKey(entry.getKey())) continue;
            // An entry whose at is still null was never drawn, so it vanishes without a burst.
            it.remove();
            if (entry.getValue().at != null) burst(level, entry.getValue().at);
        }
        // Releases the source only once the cube both leaves the list and leaves the level:
        // keyed on the list alone it would reopen for a frame if the two ever updated apart.
        hidden.removeIf(id -> !current.containsKey(id) && level.getEntity(id) == null);
        long now = System.currentTimeMillis();
        // This is the only place flashes expire, on tick. Render stops drawing a flash only once
        // this has removed it.
        bursts.removeIf(burst -> now - burst.start() > BURST_MS);
    }

    /** Block shards, sparks and a flash where the cube disappeared. */
    private static void burst(ClientLevel level, Vec3 at) {
        Vec3 center = at.add(0, FLOAT_HEIGHT, 0);
        bursts.add(new Burst(center, System.currentTimeMillis()));
        BlockParticleOption shard =
                new BlockParticleOption(ParticleTypes.BLOCK, Blocks.EMERALD_BLOCK.defaultBlockState());
        for (int i = 0; i < BURST_SHARDS; i++) {
            double dx = random.nextGaussian() * 0.18;
            double dy = 0.12 + random.nextDouble() * 0.25;
            double dz = random.nextGaussian() * 0.18;
            level.addParticle(shard, center.x, center.y, center.z, dx, dy, dz);
        }
        for (int i = 0; i < BURST_SPARKS; i++) {
            level.addParticle(ParticleTypes.HAPPY_VILLAGER,
                    center.x + random.nextGaussian() * 0.3,
                    center.y + random.nextGaussian() * 0.3,
                    center.z + random.nextGaussian() * 0.3,
                    0, 0.02, 0);
        }
    }

    /** One crystal, as the frame needs it — gathered on the main thread, because that is where
     *  the entity is safe to read; the geometry callbacks only ever see numbers. */
    private record Crystal(Vec3 center, float angle, float grow, float health, float flicker,
                           float time, float remaining) {
    }

    private static void render(LevelRenderContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        Map<Integer, Info> current = listed;
        // Animation runs on the wall clock, not the frame count.
        long now = System.currentTimeMillis();
        // The first frame gives 0, so nothing eases on it. The cap of 0.25 s keeps a long pause
        // from snapping everything at once: 1 - exp(-6 * 0.25) is about 0.78.
        float elapsed = lastFrame == 0 ? 0f
                : Math.min(0.25f, (now - lastFrame) / 1000f);
        lastFrame = now;
        // lastFrame is stamped before this early return, so the first frame after an idle stretch
        // does not see the whole gap as elapsed.
        if (level == null || (current.isEmpty() && bursts.isEmpty())) return;

        float partial = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // This wraps every 1000 s, which keeps the float small enough for smooth sines. The
        // animation phase jumps once at each wrap.
        float time = (now % 1_000_000) / 1000f;
        // This is a frame-rate-independent ease. At 60 fps, elapsed is about 0.0167, so step is
        // about 0.095 of the remaining gap per frame.
        float step = 1f - (float) Math.exp(-EASE * elapsed);

        // Gather which of the listed ids have a live entity, where, and how big.
        List<Crystal> crystals = new ArrayList<>();
        current.forEach((id, info) -> {
            Entity entity = level.getEntity(id);
            if (entity == null || entity.isRemoved()) return;
            // Created here, with the timestamp — the drawer's tick may never have seen this id.
            Seen source = seen.computeIfAbsent(id, unused -> new Seen(now));
            source.at = entity.getPosition(partial);
            // Example: shown 1.0, target 0.4, step 0.095 gives 0.943 after one frame.
            source.shown += (info.ratio() - source.shown) * step;
            float grow = Mth.clamp((now - source.since) / (float) GROW_MS, 0f, 1f);
            // Example: a linear 0.5 becomes 0.75.
            grow = 1f - (1f - grow) * (1f - grow); // ease-out: forms fast, settles
            // Adding the id offsets each cube's phase, so neighbouring cubes do not bob in step.
            float bob = BOB * Mth.sin(time * 1.6f + id);
            // Below half health the crystal flickers; two multiplied sines, so it never
            // looks periodic.
            float flicker = source.shown >= 0.5f ? 1f
                    : 0.72f + 0.28f * Mth.sin(time * 23f) * Mth.sin(time * 7.3f + id);
            crystals.add(new Crystal(source.at.add(0, FLOAT_HEIGHT + bob, 0),
                    time * SPIN + id, grow, source.shown, flicker, time, info.remaining(now)));
        });
        // The bursts are copied because the geometry callback runs later, after tick may have
        // changed the list.
        List<Burst> flashes = List.copyOf(bursts);
        if (crystals.isEmpty() && flashes.isEmpty()) return;

        Vec3 camera = context.levelState().cameraRenderState.pos;
        PoseStack poseStack = context.poseStack();
        if (!crystals.isEmpty()) context.submitNodeCollector()
                // Crystal faces and bars, as flat-coloured quads.
                .submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, vc) -> {
                    for (Crystal crystal : crystals) {
                        crystal(vc, pose, camera, crystal);
                        bars(vc, pose, camera, crystal);
                    }
                });
        // Glow, cracks and flashes go after the crystal, so it does not hide them.
        context.submitNodeCollector().order(1).submitCustomGeometry(poseStack, CubeGlow.type(), (pose, vc) -> {
            for (Crystal crystal : crystals) glow(vc, pose, camera, crystal);
            for (Burst burst : flashes) flash(vc, pose, camera, burst, now);
        });
    }

    // ----- the crystal -----

    /** The shard's corners this frame: top tip, bottom tip, then the waist ring. */
    private static Vec3[] vertices(Crystal crystal) {
        float scale = crystal.grow();
        Vec3[] points = new Vec3[2 + FACETS];
        points[0] = crystal.center().add(0, TOP * scale, 0);
        points[1] = crystal.center().add(0, -BOTTOM * scale, 0);
        for (int i = 0; i < FACETS; i++) {
            double a = crystal.angle() + Mth.TWO_PI * i / FACETS;
            points[2 + i] = crystal.center()
                    .add(Math.cos(a) * WAIST * scale, 0, Math.sin(a) * WAIST * scale);
        }
        return points;
    }

    private static void crystal(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera,
                                Crystal crystal) {
        // The first frame of a cube has grow 0, and every point would collapse onto the centre.
        if (crystal.grow() <= 0.01f) return;
        Vec3[] points = vertices(crystal);
        // Dimmer and more transparent as health drops, with a floor so a failing shard stays
        // visible.
        float vigor = (0.45f + 0.55f * crystal.health()) * crystal.flicker();
        float alpha = Mth.clamp(0.55f + 0.35f * crystal.health(), 0f, 1f) * crystal.flicker();
        for (int i = 0; i < FACETS; i++) {
            Vec3 a = points[2 + i], b = points[2 + (i + 1) % FACETS];
            // Upper faces wind one way around the ring, lower faces the other; the lower half
            // is drawn a little darker.
            face(vc, pose, camera, points[0], a, b, crystal.center(), vigor, alpha);
            // Swapping b and a reverses the winding, so the lower faces face outward like the
            // upper ones.
            face(vc, pose, camera, points[1], b, a, crystal.center(), vigor * 0.8f, alpha);
        }
    }

    /** Camera-facing bars above the crystal: life, and below it the timer when there is one. */
    private static void bars(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera,
                             Crystal crystal) {
        Vec3 anchor = crystal.center().add(0, BAR_LIFT, 0);
        Vec3 view = anchor.subtract(camera);
        // When the camera sits on the anchor, the view vector has no direction to normalize.
        if (view.lengthSqr() < 1e-6) return;
        Vec3 normal = view.normalize();
        // Near straight up or down, a cross product with the world up axis goes to zero, so a
        // fixed axis is used instead.
        Vec3 right = Math.abs(normal.y) < 0.95
                ? normal.cross(new Vec3(0, 1, 0)).normalize()
                : new Vec3(1, 0, 0);
        Vec3 up = right.cross(normal).normalize();

        float grow = crystal.grow();
        boolean timed = crystal.remaining() >= 0f;
        // Life takes the higher lane while both are on.
        Vec3 top = timed ? anchor.add(up.scale(0.11f * grow)) : anchor;
        bar(vc, pose, camera, top, right, up, normal, crystal.health(), BAR_LIFE, grow);
        if (timed) bar(vc, pose, camera, anchor, right, up, normal,
                crystal.remaining(), BAR_TIME, grow);
    }

    /** One bar: a dark backing, and the filled part drawn just in front of it. */
    private static void bar(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera, Vec3 anchor,
                            Vec3 right, Vec3 up, Vec3 normal, float fill, float[] color, float grow) {
        float half = BAR_WIDTH * 0.5f * grow;
        float height = BAR_HEIGHT * 0.5f * grow;
        float border = BAR_BORDER * grow;
        rect(vc, pose, camera, anchor, right, up,
                -half - border, half + border, -height - border, height + border,
                BAR_BACK, 0.7f);
        // The fill is moved 0.01 toward the camera so it wins over the backing. Example: fill 0.25
        // with half 0.45 spans x from -0.45 to -0.225.
        if (fill > 0f) rect(vc, pose, camera, anchor.subtract(normal.scale(0.01)), right, up,
                -half, -half + 2f * half * fill, -height, height, color, 1f);
    }

    /** A quad in both windings, so it shows from either side. */
    private static void rect(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera, Vec3 anchor,
                             Vec3 right, Vec3 up, float x0, float x1, float y0, float y1,
                             float[] rgb, float alpha) {
        Vec3 a = anchor.add(right.scale(x0)).add(up.scale(y0));
        Vec3 b = anchor.add(right.scale(x1)).add(up.scale(y0));
        Vec3 c = anchor.add(right.scale(x1)).add(up.scale(y1));
        Vec3 d = anchor.add(right.scale(x0)).add(up.scale(y1));
        // Both windings are sent, so culling can never drop the bar when it is seen from behind.
        for (Vec3 v : new Vec3[]{a, b, c, d}) vertex(vc, pose, camera, v, rgb[0], rgb[1], rgb[2], alpha);
        for (Vec3 v : new Vec3[]{d, c, b, a}) vertex(vc, pose, camera, v, rgb[0], rgb[1], rgb[2], alpha);
    }

    /** One shaded triangle, emitted as a quad with the last corner repeated. The shading
     *  normal is flipped when it points toward the centre, so every face is lit as outward. */
    private static void face(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera,
                             Vec3 p0, Vec3 p1, Vec3 p2, Vec3 center,
                             float vigor, float alpha) {
        Vec3 normal = p1.subtract(p0).cross(p2.subtract(p0)).normalize();
        Vec3 middle = p0.add(p1).add(p2).scale(1.0 / 3.0);
        // The winding alone cannot be trusted, since lower faces are passed reversed. Testing
        // against the centre decides which way is outward.
        if (normal.dot(middle.subtract(center)) < 0) normal = normal.scale(-1);
        // A floor, so a facet turned away from the light still shows.
        float light = (float) Math.max(0, normal.dot(LIGHT));
        // The 0.35 floor keeps unlit facets from going to the DEEP colour.
        float shade = Mth.clamp((0.35f + 0.65f * light) * vigor, 0f, 1f);
        float r = Mth.lerp(shade, DEEP[0], MINT[0]);
        float g = Mth.lerp(shade, DEEP[1], MINT[1]);
        float b = Mth.lerp(shade, DEEP[2], MINT[2]);
        vertex(vc, pose, camera, p0, r, g, b, alpha);
        vertex(vc, pose, camera, p1, r, g, b, alpha);
        vertex(vc, pose, camera, p2, r, g, b, alpha);
        // The quad render type takes four corners, so the third is sent twice to make a triangle.
        vertex(vc, pose, camera, p2, r, g, b, alpha);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera, Vec3 point,
                               float r, float g, float b, float alpha) {
        // Positions are made camera-relative before the float cast, which keeps precision far from
        // the origin.
        vc.addVertex(pose,
                        (float) (point.x - camera.x),
                        (float) (point.y - camera.y),
                        (float) (point.z - camera.z))
                .setColor(r, g, b, Mth.clamp(alpha, 0f, 1f));
    }

    // ----- the glow -----

    private static void glow(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera,
                             Crystal crystal) {
        Vec3 view = crystal.center().subtract(camera);
        if (view.lengthSqr() < 1e-6) return;
        Vec3 normal = view.normalize();
        Vec3 right = Math.abs(normal.y) < 0.95
                ? normal.cross(new Vec3(0, 1, 0)).normalize()
                : new Vec3(1, 0, 0);
        Vec3 up = right.cross(normal).normalize();
        // One slow pulse for the whole glow.
        float breath = 0.85f + 0.15f * Mth.sin(crystal.time() * 2.4f);
        float strength = crystal.grow() * (0.35f + 0.65f * crystal.health())
                * crystal.flicker() * breath;

        // Two discs: a wide soft wash of emerald, and a small bright core of mint.
        CubeGlow.disc(vc, pose, camera, crystal.center(), right, up,
                new float[]{0.0f, 0.45f, 1.30f},
                new float[]{0.42f * strength, 0.20f * strength, 0.0f}, GLOW[0], GLOW[1], GLOW[2], 24);
        CubeGlow.disc(vc, pose, camera, crystal.center(), right, up,
                new float[]{0.0f, 0.12f, 0.28f},
                new float[]{0.55f * strength, 0.30f * strength, 0.0f}, MINT[0], MINT[1], MINT[2], 16);

        // The cracks — thin bright scars where the shell has opened. More of them as it goes.
        float health = crystal.health();
        // Example: health 0.2 gives two cracks, and health 0.1 gives three.
        int cracks = health >= 0.5f ? 0 : health >= 0.3f ? 1 : health >= 0.15f ? 2 : 3;
        Vec3[] points = vertices(crystal);
        // k * 2 puts the cracks on facets 0, 2 and 4, so they never share a facet.
        for (int k = 0; k < cracks; k++) crack(vc, pose, camera, crystal, points, k * 2);
    }

    /** One crack: a jagged bright line from near the top tip down across a facet, dimming
     *  as it goes. */
    private static void crack(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera,
                              Crystal crystal, Vec3[] points, int facet) {
        Vec3 tip = points[0];
        // The modulo wraps, so the facet index may run past FACETS.
        Vec3 a = points[2 + facet % FACETS];
        Vec3 b = points[2 + (facet + 1) % FACETS];
        final int segments = 5;
        Vec3[] line = new Vec3[segments + 1];
        float[] light = new float[segments + 1];
        for (int i = 0; i <= segments; i++) {
            // t runs from 0.12 to 0.92, so a crack neither starts at the tip nor reaches the
            // waist.
            float t = 0.12f + 0.80f * i / segments;
            // Zigzag across the facet between the ends — that is the jag.
            float side = 0.5f + ((i % 2 == 0) ? -0.16f : 0.16f) * ((i == 0 || i == segments) ? 0 : 1);
            Vec3 onEdge = a.add(b.subtract(a).scale(side));
            Vec3 point = tip.add(onEdge.subtract(tip).scale(t));
            // Pushed just outside the surface, so the faces do not cover it.
            line[i] = crystal.center().add(point.subtract(crystal.center()).scale(1.04));
            light[i] = 1f - 0.4f * t;
        }
        CubeGlow.ribbon(vc, pose, camera, line, light, 0.03f * crystal.grow(),
                0.85f * crystal.flicker(), 0.95f, 1.0f, 0.97f);
    }

    /** The killing flash: a camera-facing disc that grows and fades where the cube was. */
    private static void flash(VertexConsumer vc, PoseStack.Pose pose, Vec3 camera,
                              Burst burst, long now) {
        float t = Mth.clamp((now - burst.start()) / (float) BURST_MS, 0f, 1f);
        Vec3 view = burst.at().subtract(camera);
        if (view.lengthSqr() < 1e-6) return;
        Vec3 normal = view.normalize();
        Vec3 right = Math.abs(normal.y) < 0.95
                ? normal.cross(new Vec3(0, 1, 0)).normalize()
                : new Vec3(1, 0, 0);
        Vec3 up = right.cross(normal).normalize();
        // The radius grows from 0.4 to 1.8 while the alpha falls quadratically to 0 over BURST_MS.
        float radius = 0.4f + 1.4f * (1f - (1f - t) * (1f - t)); // ease-out
        float fade = (1f - t) * (1f - t);
        CubeGlow.disc(vc, pose, camera, burst.at(), right, up,
                new float[]{0.0f, radius * 0.4f, radius},
                new float[]{0.8f * fade, 0.35f * fade, 0.0f}, GLOW[0], GLOW[1], GLOW[2], 24);
    }
}
