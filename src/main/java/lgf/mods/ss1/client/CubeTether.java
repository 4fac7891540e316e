/*
 * Draws the cube tether effect from two synced string values. The listeners parse the tether
 * payload and the pulse payload into a volatile Tether snapshot, a map of channel start times and
 * a map of pulses, all guarded by the class monitor. Each frame, render holds that lock only while
 * collect turns the state into Strand and Orb records at interpolated entity positions. The
 * geometry is then submitted outside the lock: strands become swaying ribbons drawn as a halo and
 * a core, and orbs become two stacked star billboards. Nothing updates or draws until init
 * registers the listeners and the render hook.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The cube tether's visual, drawn with {@link CubeGlow}: a violet lifeline
 * from each linked entity to the cube (with a light pattern flowing toward the
 * cube), strands reaching out from the cube to channeling entities that grow
 * and brighten as the channel progresses, and pulse orbs that fly from an
 * entity to the cube.
 */
public final class CubeTether {

    // Synced through ModState.
    public static final String TETHER_KEY = "cube.tether";
    public static final String PULSE_KEY = "cube.pulse";

    private static final float CORE_WIDTH = 0.07f;
    private static final float GLOW_WIDTH = 0.42f;
    /**
     * Sets the ribbon resolution: a strand 2 blocks long gets ceil(2 / 0.4) = 5 segments.
     */
    private static final float SEGMENT = 0.4f; // max ribbon segment length
    private static final float[] COLOR = {0.62f, 0.32f, 1.0f};
    /**
     * Together with FLOW_COPIES this sets the light cycle: a fixed point brightens 6 / 1.6 = 3.75
     * times per second.
     */
    private static final float FLOW_SPEED = 6.0f; // blocks/sec, toward the strand's end
    private static final float FLOW_COPIES = 1.6f; // one "copy" of the pattern every 1.6 blocks
    private static final float ORB_SIZE = 0.28f;
    private static final float ORB_GLOW = 0.9f;
    /**
     * The LinkedHashMap below keeps insertion order, so adding the 129th id evicts the oldest one.
     */
    private static final int SEEN_MAX = 128; // bounds the pulse de-dup set

    private CubeTether() {
    }

    // ---- synced state ----

    private record Tether(int cube, int[] linked, int[] channeling, long channelMs) {
    }

    /**
     * startedAt is the local time the pulse arrived, and millis is its flight time, clamped to at
     * least 1 so progress never divides by zero.
     */
    private record Pulse(int from, float r, float g, float b, long startedAt, long millis) {
    }

    /**
     * The whole snapshot is replaced under the class lock, and collect reads it once so a frame
     * never mixes two snapshots.
     */
    private static volatile Tether tether;
    // channeling entity id → local time it started channeling
    private static final Map<Integer, Long> channelStarts = new HashMap<>();
    /**
     * Pulses are keyed by pulse id and are removed only in collect, once their progress reaches 1.
     */
    private static final Map<Integer, Pulse> pulses = new HashMap<>();
    // pulse ids already spawned, so a repeated id is not flown again
    private static final Map<Integer, Boolean> seen = new LinkedHashMap<Integer, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Boolean> eldest) {
            return size() > SEEN_MAX;
        }
    };

    /**
     * Both listeners and render synchronize on CubeTether.class, so payloads and frames never
     * touch the maps at the same time.
     */
    public static void init() {
        ModState.listen(TETHER_KEY, CubeTether::onTether);
        ModState.listen(PULSE_KEY, CubeTether::onPulse);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeTether::render);
    }

    // <cube>;<linked,...>;<channeling,...>;<channelMs>
    private static synchronized void onTether(final String value) {
        // An empty value means there is no tether: the snapshot is dropped and every channel timer
        // is forgotten.
        if (value.isEmpty()) {
            tether = null;
            channelStarts.clear();
            return;
        }
        // The -1 limit keeps empty fields in place, so "5;;" still yields three parts, and ids
        // turns the empty lists into empty arrays.
        String[] parts = value.split(";", -1);
        try {
            int cube = Integer.parseInt(parts[0]);
            int[] linked = ids(parts.length > 1 ? parts[1] : "");
            int[] channeling = ids(parts.length > 2 ? parts[2] : "");
            // The channel time is clamped to at least 1 ms because collect divides by it; when the
            // field is absent it defaults to 5000 ms.
            long channelMs = parts.length > 3 ? Math.max(1, Long.parseLong(parts[3])) : 5000L;
            // Keep the start times of entities that are still channeling.
            long now = System.currentTimeMillis();
            // Entities that keep channeling across updates keep their original start time, new
            // ones start now, and ones that dropped out lose their entry, so if they channel again
            // their progress restarts from zero.
            var keep = new HashMap<Integer, Long>();
            for (int id : channeling) {
                keep.put(id, channelStarts.getOrDefault(id, now));
            }
            channelStarts.clear();
            channelStarts.putAll(keep);
            tether = new Tether(cube, linked, channeling, channelMs);
        } catch (NumberFormatException malformed) {
            tether = null;
        }
    }

    private static synchronized void onPulse(final String value) {
        // <pulseId>:<from>:<RRGGBB>:<millis>[,...]
        if (value.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Entries are separated by commas and their fields by colons; an entry with fewer than
        // four fields is ignored.
        for (String entry : value.split(",")) {
            String[] fields = entry.split(":");
            if (fields.length < 4) {
                continue;
            }
            try {
                int id = Integer.parseInt(fields[0]);
                // put returns non-null when the id was already recorded, so resending the same
                // pulse list does not restart pulses already in flight.
                if (seen.put(id, Boolean.TRUE) != null) {
                    continue;
                }
                // The color is parsed as hex: "A050FF" gives r = 160/255 ≈ 0.63, g = 80/255 ≈ 0.31
                // and b = 1.0.
                int rgb = Integer.parseInt(fields[2], 16);
                pulses.put(id, new Pulse(Integer.parseInt(fields[1]),
                        ((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f,
                        now, Math.max(1, Long.parseLong(fields[3]))));
            } catch (NumberFormatException skipped) {
            }
        }
    }

    /**
     * An empty string gives an empty array; a non-numeric id throws NumberFormatException, which
     * onTether catches.
     */
    private static int[] ids(final String list) {
        if (list.isEmpty()) {
            return new int[0];
        }
        String[] parts = list.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i]);
        }
        return out;
    }

    // ---- rendering ----

    /** One glow strand: a bowed ribbon between two world points. */
    private record Strand(Vec3 from, Vec3 to,
                          float reach, // 0..1 share of the path actually drawn
                          float alpha, float r, float g, float b,
                          boolean flow) {
    }

    /** A travelling pulse orb. */
    private record Orb(Vec3 at, float r, float g, float b) {
    }

    private static void render(final LevelRenderContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }

        List<Strand> strands = new ArrayList<>();
        List<Orb> orbs = new ArrayList<>();
        float partialTick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        long now = System.currentTimeMillis();
        // Only the gathering step runs under the lock; the strand and orb lists are local, so the
        // drawing callback needs no lock.
        synchronized (CubeTether.class) {
            collect(level, partialTick, now, strands, orbs);
        }
        if (strands.isEmpty() && orbs.isEmpty()) {
            return;
        }

        Vec3 camera = context.levelState().cameraRenderState.pos;
        // The clock wraps every 1,000 seconds so the float keeps millisecond precision, at the
        // cost of one jump in the animation at each wrap.
        float time = (now % 1_000_000L) / 1000.0f;
        PoseStack pose = context.poseStack();
        context.submitNodeCollector().submitCustomGeometry(pose, CubeGlow.type(),
                (entry, vc) -> {
                    for (Strand strand : strands) {
                        strand(vc, entry, camera, strand, time);
                    }
                    for (Orb orb : orbs) {
                        orb(vc, entry, camera, orb);
                    }
                });
    }

    private static void collect(final ClientLevel level, final float partialTick, final long now,
                                final List<Strand> strands, final List<Orb> orbs) {
        // The volatile field is read once, so the checks and the loops below all use the same
        // snapshot.
        Tether current = tether;
        Entity cubeEntity = current == null ? null : level.getEntity(current.cube());
        // The cube point is the middle of the cube's bounding box, a little below where strands
        // attach to other entities.
        Vec3 core = cubeEntity == null ? null
                : cubeEntity.getPosition(partialTick).add(0.0, cubeEntity.getBbHeight() / 2.0f, 0.0);

        if (core != null) {
            // Lifeline: entity→cube flow.
            for (int linkedId : current.linked()) {
                Entity linked = level.getEntity(linkedId);
                if (linked != null) {
                    strands.add(new Strand(anchor(linked, partialTick), core,
                            1.0f, 1.0f, COLOR[0], COLOR[1], COLOR[2], true));
                }
            }
            // Channeling: a flickering strand reaching out from the cube that
            // grows and brightens as the channel progresses.
            for (int channelingId : current.channeling()) {
                Entity channeling = level.getEntity(channelingId);
                Long started = channelStarts.get(channelingId);
                if (channeling == null || started == null) {
                    continue;
                }
                // With channelMs 5000 and 2500 ms elapsed, progress is 0.5, smoothstep gives a
                // reach of 0.5, and alpha is 0.6 times the shimmer.
                float progress = Mth.clamp((now - started) / (float) current.channelMs(), 0.0f, 1.0f);
                // The shimmer swings between 0.5 and 1.0 with a period of about 251 ms, and adding
                // the id offsets each strand so they do not flicker in step.
                float shimmer = 0.75f + 0.25f * Mth.sin((now % 100_000L) / 40.0f + channelingId);
                strands.add(new Strand(core, anchor(channeling, partialTick),
                        (progress * progress * (3 - 2 * progress)), // smoothstep
                        (0.35f + 0.5f * progress) * shimmer,
                        COLOR[0], COLOR[1], COLOR[2], false));
            }
        }

        Iterator<Pulse> pulseIt = pulses.values().iterator();
        while (pulseIt.hasNext()) {
            Pulse pulse = pulseIt.next();
            float progress = (now - pulse.startedAt()) / (float) pulse.millis();
            // Without a cube the pulses are not drawn but still age, so they expire on schedule.
            if (progress >= 1.0f || core == null) {
                if (progress >= 1.0f) {
                    pulseIt.remove();
                }
                continue;
            }
            Entity from = level.getEntity(pulse.from());
            if (from == null) {
                continue; // departed entity: keep the pulse, just don't draw it
            }
            Vec3 start = anchor(from, partialTick);
            // The orb moves in a straight line from the entity to the cube, and its trail fades
            // from alpha 0.8 at launch to 0.4 at arrival.
            Vec3 at = start.lerp(core, progress);
            orbs.add(new Orb(at, pulse.r(), pulse.g(), pulse.b()));
            // Trail back to the origin that fades as the orb nears the cube.
            strands.add(new Strand(start, at, 1.0f, 0.8f * (1.0f - progress * 0.5f),
                    pulse.r(), pulse.g(), pulse.b(), false));
        }
    }

    /** Anchor point a little above the middle of the entity's bounding box. */
    private static Vec3 anchor(final Entity entity, final float partialTick) {
        // Lifelines, channel strands and pulses all start at this same height, 55% up the bounding
        // box.
        return entity.getPosition(partialTick).add(0.0, entity.getBbHeight() * 0.55, 0.0);
    }

    private static void strand(final VertexConsumer vc, final PoseStack.Pose pose, final Vec3 camera,
                               final Strand s, final float time) {
        Vec3 delta = s.to().subtract(s.from());
        // Reach shortens only the drawn length; the strand always starts at from, which is why
        // channel strands run from the cube outward.
        double length = delta.length() * s.reach();
        if (length < 0.05) {
            return;
        }
        Vec3 dir = delta.normalize();
        // A minimum of two segments gives even very short strands a midpoint that can bow.
        int steps = Math.max(2, (int) Math.ceil(length / SEGMENT));

        // Sideways sway axis, perpendicular to the path and the global up axis.
        Vec3 side = Math.abs(dir.y) < 0.95 ? dir.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        // The sideways axis above falls back to the x axis when the path is almost vertical, where
        // a cross product with up would be near zero.
        Vec3[] pts = new Vec3[steps + 1];
        float[] light = new float[steps + 1];
        for (int i = 0; i <= steps; i++) {
            double along = length * i / steps;
            // Because the envelope is zero at i = 0 and i = steps, the ends stay pinned to their
            // anchors while the middle sways.
            double env = Math.sin(Math.PI * i / steps); // zero at both ends
            double sway = env * 0.06 * Math.sin(along * 1.3 - time * 3.1);
            pts[i] = s.from().add(dir.scale(along)).add(side.scale(sway))
                    .add(0.0, env * 0.04 * Math.cos(time * 2.3 + along), 0.0);
            // The pattern's phase moves with time, so the bright bands travel from from toward to;
            // non-flowing strands stay at full light.
            light[i] = s.flow()
                    // travelling light: one copy of the intensity pattern per FLOW_COPIES blocks
                    ? (0.65f + 0.35f * Mth.sin((float) (along / FLOW_COPIES * 2.0f * Mth.PI
                    - time * FLOW_SPEED / FLOW_COPIES * 2.0f * Mth.PI)))
                    : 1.0f;
        }

        // The outer halo is drawn wide and faint, at 0.18 of the strand's alpha.
        CubeGlow.ribbon(vc, pose, camera, pts, light, GLOW_WIDTH, 0.18f * s.alpha(),
                s.r(), s.g(), s.b()); // outer halo
        // The core color is mixed halfway toward white: violet (0.62, 0.32, 1.0) becomes about
        // (0.81, 0.66, 1.0).
        CubeGlow.ribbon(vc, pose, camera, pts, light, CORE_WIDTH, ORB_GLOW * s.alpha(),
                0.5f + s.r() * 0.5f, 0.5f + s.g() * 0.5f, 0.5f + s.b() * 0.5f); // brighter core
    }

    private static void orb(final VertexConsumer vc, final PoseStack.Pose pose, final Vec3 camera,
                            final Orb orb) {
        Vec3 view = orb.at().subtract(camera).normalize();
        // The cross product with the up axis degenerates when looking almost straight up or down,
        // so the x axis is used there instead.
        Vec3 right = Math.abs(view.y) < 0.95
                ? view.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        // right and up are both perpendicular to the view direction, so the quads face the camera.
        Vec3 up = right.cross(view).normalize();

        // wide soft glow, then a small bright heart
        billboard(vc, pose, camera, orb.at(), right, up, ORB_GLOW, 0.35f, orb.r(), orb.g(), orb.b());
        // The heart is smaller than the glow, 0.28 against 0.9, and its color is mixed 60% toward
        // white.
        billboard(vc, pose, camera, orb.at(), right, up, ORB_SIZE, 1.0f,
                0.6f + orb.r() * 0.4f, 0.6f + orb.g() * 0.4f, 0.6f + orb.b() * 0.4f);
    }

    /** A camera-facing star of two quads, the second turned 45 degrees and dimmer. */
    private static void billboard(final VertexConsumer vc, final PoseStack.Pose pose, final Vec3 camera,
                                  final Vec3 center, final Vec3 right, final Vec3 up, final float size,
                                  final float alpha, final float r, final float g, final float b) {
        // The first quad puts its corners at ±right and ±up, making a diamond whose width is size.
        Vec3 rr = right.scale(size / 2.0f);
        Vec3 uu = up.scale(size / 2.0f);
        CubeGlow.quad(vc, pose, camera, center.add(rr), alpha, center.add(uu), alpha,
                center.subtract(rr), alpha, center.subtract(uu), alpha, r, g, b);
        // The second quad uses the diagonals scaled by 0.6, so its corners sit about 0.42 × size
        // from the center, turned 45 degrees from the first.
        Vec3 rr2 = rr.add(uu).scale(0.6);
        Vec3 uu2 = rr.subtract(uu).scale(0.6);
        CubeGlow.quad(vc, pose, camera, center.add(rr2), alpha * 0.6f, center.subtract(uu2), alpha * 0.6f,
                center.subtract(rr2), alpha * 0.6f, center.add(uu2), alpha * 0.6f, r, g, b);
    }
}
