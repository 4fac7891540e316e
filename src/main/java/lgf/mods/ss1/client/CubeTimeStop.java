package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lgf.mods.core.net.ModState;
import lgf.mods.ss1.mixin.GameRendererAccessor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The client half of the Cube's Time Stop.
 *
 * <p>Active bubbles arrive as the {@code cube.time} state string and are parsed once per tick into this client's own
 * list. Each bubble's age is replayed from its start tick against the level's game time, so a bubble that was already
 * old when a client joins looks just as old there. The {@code fresh} flag is derived from that replayed age and
 * decides whether the activation sound may play. Each bubble moves through two phases that share one sphere:
 * <ul>
 *   <li><b>Slowing</b>: the enclosed world scale falls from 1 to 0.</li>
 *   <li><b>Frozen</b>: the enclosed world scale stays at 0 and frost spreads over the shell.</li>
 * </ul>
 * A bubble ends when the server stops sending it, or 500ms after its planned end. Ended bubbles are kept as history
 * (60s) so {@link #millisAt(double, double, double)} can still credit the time lost inside them.
 */
public final class CubeTimeStop {

    public static final String KEY = "cube.time";
    public static final String EXEMPT_KEY = "cube.time_exempt";

    private static final long TICK_MS = 50L;

    /**
     * The desaturation applied while a Time Stop is active (0 = normal colour, 1 = fully grayscale). Outside a stop it
     * eases off to nothing over {@link #RESUME_FADE_MS}.
     */
    private static final float FULL_DESATURATION = 0.85F;
    /**
     * Number of desaturate post effects ({@code time_stop_1} to {@code time_stop_6}); the desaturation is
     * {@link #FULL_DESATURATION} split into this many equal notches.
     */
    private static final int STEPS = 6;
    private static final long RESUME_FADE_MS = 500L;
    /** A bubble younger than this is "fresh": it announces itself with the activation sound. */
    private static final long FRESH_MS = 500L;
    private static final Identifier STOP_SOUND = Identifier.fromNamespaceAndPath("lgf-ss1", "cube.time_stop");
    private static final Identifier RESUME_SOUND = Identifier.fromNamespaceAndPath("lgf-ss1", "cube.time_resume");
    /** Fresh bubbles: how far before the freeze the activation sound plays. */
    private static final long STOP_LEAD_MS = 1900L;
    private static final float SOUND_VOLUME = 2.0F;
    /** How long after its planned end a bubble may still be active before it is ended locally. */
    private static final long END_GRACE_MS = 500L;
    /** Ended bubbles are kept this long so {@link #millisAt(double, double, double)} still credits them. */
    private static final long HISTORY_MS = 60000L;

    private CubeTimeStop() {
    }

    /**
     * One bubble in client time. slowStart, slowLength and frozenLength are in real ms, and fields
     * other than endedAt and stopPlayed never change.
     */
    private static final class Bubble {

        final int id;
        final double x, y, z, radius, radiusSqr;
        /** Start of the slowing phase. Reconstructed from the replayed age, so in the past for bubbles already old. */
        final long slowStart;
        final long slowLength;
        final long frozenLength;
        /** True only when the bubble was still young when we first heard about it; this gates the activation sound. */
        final boolean fresh;

        /** Real time at which the bubble ended, -1 while running. */
        volatile long endedAt = -1L;
        /** Whether this bubble's activation sound already played or was permanently skipped. */
        boolean stopPlayed;

        Bubble(int id, double x, double y, double z, double radius,
               long slowStart, long slowLength, long frozenLength, boolean fresh) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.radiusSqr = radius * radius;
            this.slowStart = slowStart;
            this.slowLength = slowLength;
            this.frozenLength = frozenLength;
            this.fresh = fresh;
        }

        long freezeAt() {
            return this.slowStart + this.slowLength;
        }

        long plannedEnd() {
            return this.freezeAt() + this.frozenLength;
        }

        boolean ended(long now) {
            long end = this.endedAt;
            return end >= 0L && now >= end;
        }

        boolean frozen(long now) {
            return !this.ended(now) && now >= this.freezeAt();
        }

        /** Enclosed world scale: 1 = normal, falling to 0 over the slowing window, 0 once frozen, 1 again once ended. */
        float scale(long now) {
            if (this.ended(now)) {
                return 1F;
            }
            if (now >= this.freezeAt()) {
                return 0F;
            }
            // Clamped so that a now before slowStart still reads as 1.
            return Mth.clamp(1F - (float) (now - this.slowStart) / this.slowLength, 0F, 1F);
        }

        /** Milliseconds an entity lost inside this bubble (may be called once the bubble has ended). */
        long lost(long now) {
            // Loss stops growing at endedAt, so an ended bubble in history keeps crediting a fixed
            // amount rather than an increasing one.
            long end = this.endedAt >= 0L ? Math.min(now, this.endedAt) : now;
            // Clamped so that times before slowStart count as 0 and times past the freeze count as
            // the whole window.
            long t = Math.clamp(Math.min(end, this.freezeAt()) - this.slowStart, 0L, this.slowLength);
            // Slowing loses time at rate (1 - scale), and scale falls linearly, so the loss over t
            // ms is t² / (2 · slowLength). For example, with a 2000 ms window, 1000 ms in gives
            // 250 ms lost, and the full window gives 1000 ms, half its length. After the freeze,
            // every real ms is lost.
            long lost = t * t / (2L * this.slowLength);
            if (end > this.freezeAt()) {
                lost += end - this.freezeAt();
            }
            return lost;
        }

        boolean contains(double px, double py, double pz) {
            double dx = px - this.x;
            double dy = py - this.y;
            double dz = pz - this.z;
            return dx * dx + dy * dy + dz * dz <= this.radiusSqr;
        }

        boolean contains(Vec3 at) {
            return this.contains(at.x, at.y, at.z);
        }
    }

    /** Piecewise clock: {@code lost} ms lost at {@code at}, then {@code rate} ms lost per real ms after that. */
    private record Track(double lost, float rate, long at) {

        double lostAt(long now) {
            // Times before the rebase point add nothing.
            return this.lost + Math.max(0L, now - this.at) * this.rate;
        }
    }

    private static volatile List<Bubble> active = List.of();
    private static volatile List<Bubble> history = List.of();
    private static volatile Set<Integer> exempt = Set.of();
    private static final Map<Integer, Track> tracks = new ConcurrentHashMap<>();

    /** Raw {@code cube.time} string as last received. */
    private static volatile String received = "";
    private static String applied = "";

    private static ClientLevel lastLevel;
    private static float fadeFrom;
    private static long fadeStart;
    private static boolean wasInside;
    /** The desaturate post effect currently applied, if any. See {@link #STEPS}. */
    private static Identifier posted;

    /**
     * Must run once at client start. Later calls would register every listener a second time.
     */
    public static void init() {
        ModState.listen(KEY, value -> received = value);
        ModState.listen(EXEMPT_KEY, CubeTimeStop::onExempt);
        ClientTickEvents.START_CLIENT_TICK.register(CubeTimeStop::tick);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeTimeStop::render);
    }

    private static void onExempt(String value) {
        Set<Integer> ids = new HashSet<>();
        if (!value.isEmpty()) {
            for (String raw : value.split(",")) {
                try {
                    // Unparseable ids are skipped rather than rejecting the whole list.
                    ids.add(Integer.parseInt(raw.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Published as an immutable snapshot for readers on other threads.
        exempt = Set.copyOf(ids);
    }

    /**
     * The time {@code entity} experiences: real time minus whatever it lost to Time Stop.
     */
    public static long millis(Entity entity) {
        return millis(entity.getId());
    }

    public static long millis(int entityId) {
        long now = System.currentTimeMillis();
        Track track = tracks.get(entityId);
        // Rounded, because the loss accumulates as a fractional double.
        return track == null ? now : now - Math.round(track.lostAt(now));
    }

    /** Milliseconds {@code entity} has lost to Time Stop so far (0 if untracked). */
    public static long lost(Entity entity) {
        Track track = tracks.get(entity.getId());
        return track == null ? 0L : Math.round(track.lostAt(System.currentTimeMillis()));
    }

    /** Local world time milliseconds at a specific point, counting active and recently ended bubbles. */
    public static long millisAt(double x, double y, double z) {
        long now = System.currentTimeMillis();
        long lost = 0L;
        for (Bubble bubble : active) {
            if (bubble.contains(x, y, z)) {
                lost += bubble.lost(now);
            }
        }
        for (Bubble bubble : history) {
            if (bubble.contains(x, y, z)) {
                lost += bubble.lost(now);
            }
        }
        // Overlapping bubbles add together. A point inside two frozen bubbles loses time from
        // both.
        return now - lost;
    }

    public static long millisAt(Vec3 at) {
        return millisAt(at.x, at.y, at.z);
    }

    /**
     * Local world scale at a point: 1 in real time, 0 inside a frozen bubble.
     */
    public static float scaleAt(double x, double y, double z) {
        List<Bubble> current = active;
        if (current.isEmpty()) {
            return 1F;
        }
        long now = System.currentTimeMillis();
        float scale = 1F;
        for (Bubble bubble : current) {
            if (bubble.contains(x, y, z)) {
                scale = Math.min(scale, bubble.scale(now));
            }
        }
        return scale;
    }

    /** Whether any Time Stop bubble is active. */
    public static boolean active() {
        return !active.isEmpty();
    }

    /**
     * Whether {@code entity}'s centre lies inside a frozen bubble. Only mobs, projectiles and item/block drops can be
     * held; players, exempt entities, entities carrying players and members of the familiar team never are.
     */
    public static boolean holds(Entity entity) {
        List<Bubble> current = active;
        if (current.isEmpty() || !freezable(entity)) {
            return false;
        }
        long now = System.currentTimeMillis();
        double x = entity.getX();
        // The test point is the middle of the bounding box, not the feet, so a mob standing on the
        // sphere's floor still counts.
        double y = entity.getY() + entity.getBbHeight() / 2F;
        double z = entity.getZ();
        for (Bubble bubble : current) {
            if (bubble.frozen(now) && bubble.contains(x, y, z)) {
                return true;
            }
        }
        return false;
    }

    private static boolean freezable(Entity entity) {
        if (entity instanceof Player) {
            return false;
        }
        if (!(entity instanceof Mob
                || entity instanceof Projectile
                || entity instanceof ItemEntity
                || entity instanceof FallingBlockEntity)) {
            return false;
        }
        // && binds tighter than ||, so getTeam() is only dereferenced when it is non-null.
        if (exempt.contains(entity.getId()) || entity.countPlayerPassengers() > 0 || entity.getTeam() != null && "lgf_familiar".equals(entity.getTeam().getName())) {
            return false;
        }
        return true;
    }

    private static void tick(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        // Entity ids and ended bubbles belong to the old level, so their clocks and history are
        // dropped on any level change, including to null.
        if (level != lastLevel) {
            lastLevel = level;
            tracks.clear();
            history = List.of();
        }
        long now = System.currentTimeMillis();

        String value = received;
        // received is written by the state listener. This copy and comparison run only on the
        // client tick, so parsing happens once per change.
        if (!value.equals(applied)) {
            applied = value;
            apply(minecraft, value, now);
        }
        expire(minecraft, now);
        sounds(minecraft, now);
        clocks(level, now);
        filter(minecraft, now);
    }

    /** Diff the broadcast against the current list: parse new ids, end the ones that dropped out, keep objects. */
    private static void apply(Minecraft minecraft, String value, long now) {
        Map<Integer, Bubble> before = new LinkedHashMap<>();
        for (Bubble bubble : active) {
            before.put(bubble.id, bubble);
        }
        List<Bubble> next = new ArrayList<>();
        if (!value.isEmpty()) {
            for (String entry : value.split(";")) {
                Bubble bubble = parse(minecraft, entry.trim(), now, before);
                // Bubble uses identity equality, so this drops only repeats that parse to the same
                // object, meaning ids that were already tracked.
                if (bubble != null && !next.contains(bubble)) {
                    next.add(bubble);
                }
            }
        }
        for (Bubble gone : before.values()) {
            // Identity comparison works because ids still broadcast map back to their original
            // objects. Anything else has dropped out and ends now.
            if (!next.contains(gone)) {
                end(minecraft, gone, now);
            }
        }
        // Lists are published as immutable copies through volatile fields. Readers take one
        // snapshot and iterate it without locking.
        active = List.copyOf(next);
    }

    /**
     * {@code id:x:y:z:radius:start:slow:freeze}, where everything after the radius is in ticks and {@code start} is
     * the game time at the moment of cast. The bubble is {@code gameTime - start} ticks old, its slowing window runs
     * from then for {@code slow} ticks, and it stays frozen from there for {@code freeze} ticks.
     */
    private static Bubble parse(Minecraft minecraft, String entry, long now, Map<Integer, Bubble> before) {
        String[] parts = entry.split(":");
        if (parts.length < 8) {
            return null;
        }
        try {
            int id = Integer.parseInt(parts[0].trim());
            Bubble known = before.get(id);
            if (known != null) {
                // Returning the same object keeps endedAt, stopPlayed and slowStart. Rebuilding
                // the bubble would replay its age again and could shift its timing by a tick's
                // rounding.
                return known; // already tracking it: keep the exact geometry we computed from the first message
            }
            // Already ended here: never bring it back.
            for (Bubble past : history) {
                if (past.id == id) {
                    return null;
                }
            }
            double x = Double.parseDouble(parts[1].trim());
            double y = Double.parseDouble(parts[2].trim());
            double z = Double.parseDouble(parts[3].trim());
            // Radius is at least 0.5 blocks, and interval lengths are converted from ticks to ms
            // below.
            double radius = Math.max(0.5, Double.parseDouble(parts[4].trim()));
            long start = Long.parseLong(parts[5].trim());
            // At least one tick (50 ms), because slowLength divides in scale() and lost().
            long slow = Math.max(1L, Long.parseLong(parts[6].trim())) * TICK_MS;
            long frozen = Math.max(1L, Long.parseLong(parts[7].trim())) * TICK_MS;
            // With no level loaded, the age is taken as 0, so the bubble counts as fresh.
            long gameTime = minecraft.level != null ? minecraft.level.getGameTime() : start;
            // Age is replayed from game ticks and clamped into the bubble's lifetime. For example,
            // 10 ticks gives 500 ms, which is still fresh (<= FRESH_MS), but 11 ticks gives 550 ms
            // and is not. A start tick in the future counts as age 0.
            long age = Math.clamp((gameTime - start) * TICK_MS, 0L, slow + frozen);
            return new Bubble(id, x, y, z, radius, now - age, slow, frozen, age <= FRESH_MS);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private static void end(Minecraft minecraft, Bubble bubble, long now) {
        // Ending happens only once. Both apply() and expire() can reach the same bubble, and a
        // second call must not re-add it to history or replay the resume sound.
        if (bubble.endedAt >= 0L) {
            return;
        }
        // Read before setting endedAt, because frozen() returns false once the bubble is ended.
        boolean wasFrozen = bubble.frozen(now);
        bubble.endedAt = now;
        List<Bubble> past = new ArrayList<>(history);
        past.add(bubble);
        // Copy-on-write so that render() and millisAt() never see history change mid-iteration.
        history = List.copyOf(past);
        if (wasFrozen) {
            play(minecraft, RESUME_SOUND, bubble);
        }
    }

    private static void expire(Minecraft minecraft, long now) {
        List<Bubble> current = active;
        if (!current.isEmpty()) {
            List<Bubble> kept = new ArrayList<>(current.size());
            for (Bubble bubble : current) {
                if (now >= bubble.plannedEnd() + END_GRACE_MS) {
                    end(minecraft, bubble, now);
                } else {
                    kept.add(bubble);
                }
            }
            if (kept.size() != current.size()) {
                active = List.copyOf(kept);
            }
        }
        List<Bubble> past = history;
        // The list is rebuilt only when some entry is older than HISTORY_MS. Once an entry drops
        // out, that point's time snaps back to real time.
        if (!past.isEmpty() && past.stream().anyMatch(bubble -> now - bubble.endedAt > HISTORY_MS)) {
            history = past.stream().filter(bubble -> now - bubble.endedAt <= HISTORY_MS).toList();
        }
    }

    /** Fresh bubbles only: the activation sound plays {@link #STOP_LEAD_MS} before the freeze, unless it is late. */
    private static void sounds(Minecraft minecraft, long now) {
        for (Bubble bubble : active) {
            if (bubble.stopPlayed || now < bubble.freezeAt() - STOP_LEAD_MS) {
                continue;
            }
            // Set even when the sound is skipped, so each bubble gets exactly one chance.
            bubble.stopPlayed = true;
            // Skip the sound if it would start more than 500ms late.
            if (bubble.fresh && now <= Math.max(bubble.slowStart, bubble.freezeAt() - STOP_LEAD_MS) + 500L) {
                play(minecraft, STOP_SOUND, bubble);
            }
        }
    }

    private static void play(Minecraft minecraft, Identifier sound, Bubble bubble) {
        if (minecraft.level == null) {
            return;
        }
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound, SoundSource.MASTER, SOUND_VOLUME, 1F,
                SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.LINEAR, bubble.x, bubble.y, bubble.z, false));
    }

    private static void clocks(ClientLevel level, long now) {
        if (level == null) {
            tracks.clear();
            return;
        }
        List<Bubble> current = active;
        if (current.isEmpty() && tracks.isEmpty()) {
            return;
        }
        Set<Integer> seen = new HashSet<>();
        for (Bubble bubble : current) {
            AABB box = new AABB(bubble.x - bubble.radius, bubble.y - bubble.radius, bubble.z - bubble.radius,
                    bubble.x + bubble.radius, bubble.y + bubble.radius, bubble.z + bubble.radius);
            // Players are never tracked, so their millis() stays real time.
            for (Entity entity : level.getEntities((Entity) null, box, e -> !(e instanceof Player))) {
                seen.add(entity.getId());
            }
        }
        // Entities that already have a track are revisited after leaving every bubble. Their rate
        // drops to 0, which holds their lost time fixed.
        seen.addAll(tracks.keySet());

        for (int id : seen) {
            Entity entity = level.getEntity(id);
            Track track = tracks.get(id);
            // Tracks for removed or unloaded entities are dropped.
            if (entity == null || entity.isRemoved()) {
                tracks.remove(id);
                continue;
            }
            double lost = track == null ? 0D : track.lostAt(now);
            // rate = fraction of time lost per real ms, set by the enclosing scale.
            float rate = 1F - CubeTimeStop.scaleOf(entity, current, now);
            if (track == null && rate <= 0F) {
                // Only entities that have lost time need a track. An untracked entity reads as
                // real time in millis().
                continue; // born outside, staying outside: no time is lost, so there is nothing to keep
            }
            // Rebasing folds the loss so far into the new Track and applies the new rate only from
            // now. For example, 300 ms lost and a rate of 1 means 350 ms at now + 50.
            tracks.put(id, new Track(lost, rate, now));
        }
    }

    private static float scaleOf(Entity entity, List<Bubble> current, long now) {
        if (exempt.contains(entity.getId())) {
            return 1F;
        }
        double x = entity.getX();
        double y = entity.getY() + entity.getBbHeight() / 2F;
        double z = entity.getZ();
        float scale = 1F;
        for (Bubble bubble : current) {
            if (bubble.contains(x, y, z)) {
                scale = Math.min(scale, bubble.scale(now));
            }
        }
        return scale;
    }

    /**
     * Fade the desaturation in while the camera is inside a Time Stop and out after it, using the frozen effect while
     * a bubble around the camera is frozen. The post effect is only swapped when it no longer matches.
     */
    private static void filter(Minecraft minecraft, long now) {
        GameRenderer renderer = minecraft.gameRenderer;
        if (renderer == null) {
            return;
        }

        float desaturation = 0F;
        boolean frozen = false;

        if (minecraft.level != null) {
            Vec3 camera = renderer.mainCamera().position();
            for (Bubble bubble : CubeTimeStop.active) {
                if (!bubble.contains(camera)) {
                    continue;
                }
                if (bubble.frozen(now)) {
                    frozen = true;
                }
                desaturation = Math.max(desaturation, FULL_DESATURATION * (1F - bubble.scale(now)));
            }
        }

        boolean inside = desaturation > 0F;
        if (inside) {
            fadeFrom = desaturation;
            wasInside = true;
        } else if (wasInside) {
            wasInside = false;
            // Set only on the tick the camera leaves, so the fade runs from that moment.
            fadeStart = now;
        }
        if (!inside) {
            long since = now - fadeStart;
            // fadeFrom holds the last desaturation seen inside, and it fades linearly to 0 over
            // RESUME_FADE_MS. For example, 0.85 becomes 0.425 after 250 ms. Because fadeStart
            // starts at 0, no fade runs before the first stop.
            desaturation = since >= RESUME_FADE_MS ? 0F : fadeFrom * (1F - since / (float) RESUME_FADE_MS);
        }

        Identifier wanted = null;
        if (minecraft.level != null) {
            if (frozen) {
                wanted = CubeTimeStop.effect("time_stop_frozen");
            } else {
                // Desaturation is quantised into STEPS notches. For example, 0.425 / 0.85 · 6 = 3
                // selects time_stop_3. Anything below 1/12 of full rounds to 0 and uses no effect.
                int step = Math.round(desaturation / FULL_DESATURATION * STEPS);
                if (step > 0) {
                    wanted = CubeTimeStop.effect("time_stop_" + Math.min(STEPS, step));
                }
            }
        }

        Identifier current = renderer.currentPostEffect();
        if (wanted == null) {
            // The renderer's effect is cleared only if it is still the one set here, so any other
            // post effect is left in place.
            if (CubeTimeStop.posted != null && CubeTimeStop.posted.equals(current)) {
                renderer.clearPostEffect();
            }
            CubeTimeStop.posted = null;
        } else if (!wanted.equals(current)) {
            ((GameRendererAccessor) renderer).lgfSs1$setPostEffect(wanted);
            CubeTimeStop.posted = wanted;
        } else {
            CubeTimeStop.posted = wanted;
        }
    }

    private static Identifier effect(String name) {
        return Identifier.fromNamespaceAndPath("lgf-ss1", name);
    }

    // --- the shell ---------------------------------------------------------

    /**
     * Shell colours: a dusk tint while slowing that cools to frost, blending toward the bright rim at the silhouette.
     */
    private static final float[] DUSK = {0.66F, 0.56F, 0.94F};
    private static final float[] FROST = {0.74F, 0.86F, 1.00F};
    private static final float[] RIM = {0.93F, 0.95F, 1.00F};
    private static final float RIM_ALPHA = 0.50F;
    private static final float CORE_ALPHA = 0.06F;
    /** Activation: the sphere grows from nothing instead of popping in full-size. */
    private static final long OPEN_MS = 300L;
    /** Resume: the sphere swells outward and fades over this long. */
    private static final long CLOSE_MS = 450L;
    private static final float CLOSE_SWELL = 0.08F;

    private static final int LATITUDES = 18;
    private static final int LONGITUDES = 36;

    private record Shell(Bubble bubble, float radius, float alpha, float cold, float frost, float ripple) {
    }

    private static void render(LevelRenderContext context) {
        if (Minecraft.getInstance().level == null) {
            return;
        }
        long now = System.currentTimeMillis();
        List<Shell> shells = new ArrayList<>();
        for (Bubble bubble : CubeTimeStop.active) {
            shells.add(shell(bubble, now));
        }
        for (Bubble bubble : CubeTimeStop.history) {
            long since = now - bubble.endedAt;
            // Ended bubbles keep drawing only during their CLOSE_MS swell and fade.
            if (since >= 0L && since < CLOSE_MS) {
                shells.add(shell(bubble, now));
            }
        }
        if (shells.isEmpty()) {
            return;
        }

        Vec3 camera = context.levelState().cameraRenderState.pos;
        PoseStack poseStack = context.poseStack();
        context.submitNodeCollector().submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, buffer) -> {
            for (Shell shell : shells) {
                shell(buffer, pose, camera, shell);
            }
        });
    }

    private static Shell shell(Bubble bubble, long now) {
        float open = Mth.clamp((now - bubble.slowStart) / (float) OPEN_MS, 0F, 1F);
        // Ease-out: the sphere grows fast, then settles. For example, halfway through OPEN_MS the
        // radius is at 75%.
        open = 1F - (1F - open) * (1F - open);
        float radius = (float) bubble.radius * open;
        float alpha = 1F;
        float cold;
        float frost;
        if (bubble.ended(now)) {
            float t = Mth.clamp((now - bubble.endedAt) / (float) CLOSE_MS, 0F, 1F);
            radius *= 1F + CLOSE_SWELL * t;
            alpha = 1F - t;
            cold = 1F - t;
            frost = 1F - t;
        } else {
            cold = 1F - bubble.scale(now);
            // Frost fades in over 250 ms after the freeze.
            frost = bubble.frozen(now) ? Mth.clamp((now - bubble.freezeAt()) / 250F, 0F, 1F) : 0F;
        }
        // Ripple phase follows the bubble's local clock, so it stalls while the bubble is frozen.
        float ripple = (now - bubble.lost(now)) % 1_000_000L / 1000F;
        return new Shell(bubble, radius, alpha, cold, frost, ripple);
    }

    private static void shell(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Shell shell) {
        // Skipped while opening from nothing or after the close fade.
        if (shell.radius() < 0.05F || shell.alpha() <= 0.01F) {
            return; // too small or already faded out: nothing worth drawing
        }
        Bubble bubble = shell.bubble();
        Vec3 center = new Vec3(bubble.x, bubble.y, bubble.z);

        // One extra row and column: column LONGITUDES sits at phi = 2π, on top of column 0, which
        // closes the seam. Row LATITUDES is the south pole.
        Vec3[][] points = new Vec3[LATITUDES + 1][LONGITUDES + 1];
        float[][] alphas = new float[LATITUDES + 1][LONGITUDES + 1];
        float[][] rims = new float[LATITUDES + 1][LONGITUDES + 1];

        for (int i = 0; i <= LATITUDES; i++) {
            double theta = Math.PI * i / LATITUDES;
            double ring = Math.sin(theta);
            double height = Math.cos(theta);
            float wave = 0.85F + 0.15F * Mth.sin((float) (theta * 4D + shell.ripple * 1.4D));
            for (int j = 0; j <= LONGITUDES; j++) {
                double phi = Mth.TWO_PI * j / LONGITUDES;
                Vec3 normal = new Vec3(ring * Math.cos(phi), height, ring * Math.sin(phi));
                Vec3 point = center.add(normal.scale(shell.radius()));
                // Facing the camera scales the fill down and the rim up at the same time, which is what gives a
                // spherical wall its depth: the middle reads as see-through, the silhouette reads as solid.
                Vec3 view = camera.subtract(point);
                double distance = view.length();
                // |cos| of the angle between the surface normal and the view ray. The guard avoids
                // dividing by zero when the camera sits on a vertex.
                double facing = distance < 1.0E-6D ? 1D : Math.abs(normal.dot(view) / distance);
                // For example, facing 0.5 gives a rim of about 0.22. The rim reaches 1 only where
                // the surface is edge-on.
                float rim = (float) Math.pow(1D - facing, 2.2D);

                // Per-vertex frost patch strength.
                float patch = frostNoise(i, j % LONGITUDES);

                points[i][j] = point;
                rims[i][j] = rim;
                // Alpha runs from CORE_ALPHA when face-on to RIM_ALPHA at the silhouette. Frost
                // can raise it up to 3.2 times, and vertex() clamps the result to 1.
                alphas[i][j] = shell.alpha() * wave * (CORE_ALPHA + (RIM_ALPHA - CORE_ALPHA) * rim)
                        * (1F + shell.frost() * 2.2F * patch);
            }
        }

        for (int i = 0; i < LATITUDES; i++) {
            for (int j = 0; j < LONGITUDES; j++) {
                // Each quad's four corners go in ring order, as the quad render type expects.
                vertex(buffer, pose, camera, points[i][j], alphas[i][j], rims[i][j], shell);
                vertex(buffer, pose, camera, points[i + 1][j], alphas[i + 1][j], rims[i + 1][j], shell);
                vertex(buffer, pose, camera, points[i + 1][j + 1], alphas[i + 1][j + 1], rims[i + 1][j + 1], shell);
                vertex(buffer, pose, camera, points[i][j + 1], alphas[i][j + 1], rims[i][j + 1], shell);
            }
        }
    }

    /** Deterministic blotch shaping: 0 over most of the sphere, climbing steeply into bright frost patches. */
    private static float frostNoise(int i, int j) {
        int h = i * 73856093 ^ j * 19349663;
        h ^= h >>> 13;
        h *= 1540483477;
        h ^= h >>> 15;
        // The low 16 bits give n in [0, 1]. Cubing it pushes most values near 0, so 0.5 becomes
        // 0.125.
        float n = (h & 0xFFFF) / 65535F;
        return n * n * n;
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera,
            Vec3 point, float alpha, float rim, Shell shell) {
        float cold = shell.cold;
        float r = Mth.lerp(cold, DUSK[0], FROST[0]);
        float g = Mth.lerp(cold, DUSK[1], FROST[1]);
        float b = Mth.lerp(cold, DUSK[2], FROST[2]);
        // Positions are sent relative to the camera so the floats stay small and precise far from
        // the origin.
        buffer.addVertex(pose, (float) (point.x - camera.x), (float) (point.y - camera.y), (float) (point.z - camera.z))
                .setColor(Mth.lerp(rim, r, RIM[0]), Mth.lerp(rim, g, RIM[1]), Mth.lerp(rim, b, RIM[2]),
                        Mth.clamp(alpha, 0F, 1F));
    }
}
