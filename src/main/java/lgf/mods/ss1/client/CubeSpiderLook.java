package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * The spider body's look.
 *
 * <p>The server announces each Cube Spider's posture (a wall it is climbing, the
 * ceiling, or a thread) on {@code cube.spider}; this renders it.
 */
public final class CubeSpiderLook {

    /**
     * The {@link lgf.mods.core.net.ModState} channel.
     */
    public static final String KEY = "cube.spider";

    // ── Posture broadcast state ────────────────────────────────────

    private enum Pose {
        /**
         * Vertical.
         */
        UPRIGHT,
        /**
         * Face to a wall (body leaning).
         */
        WALL,
        /**
         * On a wall, facing down.
         */
        WALL_DOWN,
        /**
         * Hanging from the ceiling.
         */
        CEILING,
        /**
         * Hanging on a thread.
         */
        THREAD;

        /**
         * Wall-climbing posture.
         */
        boolean onWall() {
            // Only the wall poses carry a direction, and only they restart the blend on a
            // direction change and drive the legs.
            return this == WALL || this == WALL_DOWN;
        }
    }

    /**
     * One spider's announced posture.
     */
    private record Hold(Pose pose, float wallX, float wallZ, double anchorY) {
    }

    /**
     * Who is doing what (replaced wholesale by state packets).
     */
    private static volatile Map<Integer, Hold> holds = Map.of();

    // ── Render-side smoothing ──────────────────────────────────────

    /**
     * A spider's smoothed turn toward its current pose.
     */
    private static final class Look {
        /**
         * Current settled pose.
         */
        Pose pose = Pose.UPRIGHT;
        /**
         * Current wall direction (horizontal, unit).
         */
        float wallX, wallZ;
        /**
         * Slerp blend endpoints and sample clock.
         */
        final Quaternionf from = new Quaternionf(), last = new Quaternionf();
        long since;
    }

    /**
     * Spiders' smoothed turns, by entity id.
     */
    private static final Map<Integer, Look> looks = new HashMap<>();

    /**
     * How long the body takes to turn between postures — a drift, not a snap.
     */
    private static final long TURN_MS = 300;

    // ── Loose web strands ──────────────────────────────────────────

    /**
     * A web strand: a vertical silk line, fading once it breaks loose.
     */
    private record Loose(double x, double z, double bottom, double top, long since) {
        /**
         * The time-stop clock at the strand's middle.
         */
        long clock() {
            // The fade is measured on this clock, and the break time is read from the same clock,
            // so both sides agree.
            return CubeTimeStop.millisAt(x, (bottom + top) / 2, z);
        }
    }

    /**
     * How long a broken strand fades — it tails off rather than vanishing.
     */
    private static final long LOOSE_MS = 700;

    /**
     * Last frame's thread hangers, to spot the ones that just broke loose.
     */
    private static final Map<Integer, Loose> threads = new HashMap<>();

    /**
     * Broken strands still fading.
     */
    private static final List<Loose> loose = new ArrayList<>();

    // ── Bootstrap ──────────────────────────────────────────────────

    private CubeSpiderLook() {
    }

    /**
     * Wires the client listeners. Safe to call once.
     */
    public static void init() {
        ModState.listen(KEY, CubeSpiderLook::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeSpiderLook::render);
    }

    // ── Received broadcast ─────────────────────────────────────────

    /**
     * Decodes one spider posture broadcast.
     *
     * <p>Entries: {@code id:W:x:z} (climbing a wall facing {@code (x,z)}),
     * {@code id:D:x:z} (on a wall, facing down), {@code id:C} (hanging),
     * {@code id:T:anchorY} (threaded). Spiders not listed are upright.
     *
     * @param value the packed posture map, or empty to clear.
     */
    private static void onState(String value) {
        // An empty broadcast clears every posture, and each tracked spider eases back to upright.
        if (value.isEmpty()) {
            holds = Map.of();
            return;
        }
        // Build a fresh map and publish it with one volatile write at the end, so render never
        // sees a half-filled map. For a repeated id, the later entry wins.
        Map<Integer, Hold> read = new HashMap<>();
        for (String entry : value.split(",")) {
            String[] part = entry.split(":");
            // Entries without a pose letter are skipped, and so is an empty entry from ",,".
            if (part.length < 2) {
                continue;
            }
            try {
                int id = Integer.parseInt(part[0]);
                switch (part[1]) {
                    case "W", "D" -> {
                        // Wall poses need both direction parts; a shorter entry is dropped and
                        // that spider reads as upright.
                        if (part.length >= 4) {
                            read.put(id, new Hold(part[1].equals("W") ? Pose.WALL : Pose.WALL_DOWN,
                                    Float.parseFloat(part[2]), Float.parseFloat(part[3]), 0));
                        }
                    }
                    case "C" -> read.put(id, new Hold(Pose.CEILING, 0, 0, 0));
                    case "T" -> {
                        if (part.length >= 3) {
                            read.put(id, new Hold(Pose.THREAD, 0, 0, Double.parseDouble(part[2])));
                        }
                    }
                    // Unknown pose letters are ignored, so that spider also reads as upright.
                    default -> {
                    }
                }
            } catch (NumberFormatException ignored) {
                // A badly formed entry must not sink the look of the rest.
            }
        }
        holds = read;
    }

    // ── Extract ────────────────────────────────────────────────────

    /**
     * Computes one spider's body turn for this frame.
     *
     * <p>The turn is eased from the last computed rotation, timed on the spider's
     * own {@link CubeTimeStop} clock.
     *
     * @param entity       the living entity (for id and the climb animation).
     * @param state        its render state.
     * @param partialTicks the client's interpolation fraction (for smooth climb legs).
     */
    public static void extract(LivingEntity entity, LivingEntityRenderState state, float partialTicks) {
        // The cast relies on every living render state implementing CubeSpiderTagged; any other
        // state throws here.
        CubeSpiderTagged tag = (CubeSpiderTagged) state;
        int id = entity.getId();
        Hold hold = holds.get(id);
        Look look = looks.get(id);
        if (hold == null && look == null) {
            tag.lgfSs1$setSpiderTurn(null); // common path for non spiders
            return;
        }
        // Blend time runs on the spider's own CubeTimeStop clock, not on wall time.
        long now = CubeTimeStop.millis(id);
        Pose pose = hold == null ? Pose.UPRIGHT : hold.pose();
        if (look == null) {
            look = new Look();
            // A new look starts settled upright from the body's current yaw, with its clock
            // back-dated a full turn. The first announced posture then blends in from there
            // instead of snapping.
            look.last.set(upright(state.bodyRot));
            look.since = now - TURN_MS;
            looks.put(id, look);
        }
        float wallX = hold == null ? 0 : hold.wallX();
        float wallZ = hold == null ? 0 : hold.wallZ();
        // Restart the blend when the pose changes, or when a wall pose's direction changes at all
        // (exact float compare). Blending from the last shown rotation lets a change arriving
        // mid-turn carry on without a jump.
        if (pose != look.pose || (pose.onWall() && (wallX != look.wallX || wallZ != look.wallZ))) {
            look.from.set(look.last);
            look.since = now;
            look.pose = pose;
            look.wallX = wallX;
            look.wallZ = wallZ;
        }

        Quaternionf target = switch (pose) {
            case UPRIGHT -> upright(state.bodyRot);
            case WALL -> wall(wallX, wallZ);
            case WALL_DOWN -> wallDown(wallX, wallZ);
            case CEILING, THREAD -> onBack(state.bodyRot);
        };

        // Clamped to 0..1, so a clock reading earlier than since holds the start pose.
        float t = Mth.clamp((now - look.since) / (float) TURN_MS, 0.0f, 1.0f);
        // Once back upright and fully settled, drop the look so this spider returns to the cheap
        // null path at the top.
        if (pose == Pose.UPRIGHT && t >= 1.0f) {
            looks.remove(id);
            tag.lgfSs1$setSpiderTurn(null); // settled back: free the tag and skip the multiply
            return;
        }
        // Smoothstep easing so the turn starts and ends slowly, e.g. t = 0.25 gives 0.15625 and t
        // = 0.5 gives 0.5. It builds a fresh quaternion each frame because the tag keeps this
        // object.
        Quaternionf turn = new Quaternionf(look.from).slerp(target, t * t * (3.0f - 2.0f * t));
        look.last.set(turn);
        tag.lgfSs1$setSpiderTurn(turn);

        // Legs are driven from vertical motion only while on a wall.
        if (pose.onWall()) {
            climbingLegs(entity, state, partialTicks);
        }
    }

    /**
     * Drives the leg swing from the spider's vertical movement while it climbs.
     */
    private static void climbingLegs(LivingEntity entity, LivingEntityRenderState state, float partialTicks) {
        double dy = entity.getY() - entity.yo;
        // dy is per tick: 0.1 blocks gives speed 0.4, and from 0.25 blocks up the speed stays at
        // 1.
        state.walkAnimationSpeed = Mth.clamp((float) Math.abs(dy) * LEG_RATE, 0.0f, 1.0f);
        // The walk phase follows interpolated height, so one phase unit passes per 0.25 blocks
        // climbed.
        state.walkAnimationPos = (float) Mth.lerp(partialTicks, entity.yo, entity.getY()) * LEG_RATE;
    }

    // ── Apply ──────────────────────────────────────────────────────

    /**
     * Applies the body turn about the hitbox centre, called from the spider's model
     * layer.
     *
     * @param state    the render state (carries the turn).
     * @param stack    this frame's pose stack.
     * @param bodyRot  the body's yaw, in degrees.
     * @param baseSize the model's vanilla scale.
     */
    public static void apply(LivingEntityRenderState state, PoseStack stack, float bodyRot, float baseSize) {
        // The turn already contains the upright yaw flip, and the multiply below cancels it. A
        // settled upright turn would therefore come out as the identity and leave vanilla's
        // transform untouched.
        Quaternionf world = ((CubeSpiderTagged) state).lgfSs1$spiderTurn();
        if (world == null) {
            return;
        }
        // Rotate about the middle of the hitbox, in the model's scaled units.
        float biasY = state.boundingBoxHeight / 2.0f / (baseSize == 0.0f ? 1.0f : baseSize);
        stack.translate(0.0f, biasY, 0.0f);
        // The turn composes the full unyaw (vanilla's 180 − bodyRot) into one step, so
        // there is no world-yaw residue spinning the body inside the turned frame.
        stack.mulPose(new Quaternionf(world)
                .mul(Axis.YP.rotationDegrees(bodyRot - 180.0f)));
        // Undo the pivot shift so transforms pushed after this one are not offset.
        stack.translate(0.0f, -biasY, 0.0f);
    }

    // ── Poses ──────────────────────────────────────────────────────

    /**
     * The standard upright yaw flip (vanilla's, unchanged).
     *
     * @param bodyRot body yaw, in degrees.
     * @return the extra rotation.
     */
    private static Quaternionf upright(float bodyRot) {
        // For example, a bodyRot of 90 gives a 90° turn about Y.
        return Axis.YP.rotationDegrees(180.0f - bodyRot);
    }

    /**
     * Climbing a wall in the given horizontal direction.
     *
     * @param dx the wall direction's x.
     * @param dz the wall direction's z.
     */
    private static Quaternionf wall(float dx, float dz) {
        // The wall direction is turned onto +Y so the front points up the wall. Facing (1, 0)
        // gives a yaw of -90°.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        return new Quaternionf()
                .rotationTo(dx, 0.0f, dz, 0.0f, 1.0f, 0.0f)
                .mul(upright(yaw));
    }

    /**
     * On a wall in the given horizontal direction, facing down.
     *
     * @param dx the wall direction's x.
     * @param dz the wall direction's z.
     */
    private static Quaternionf wallDown(float dx, float dz) {
        // Mirror of wall(): the direction away from the wall is turned onto -Y, head down. Facing
        // (0, 1) gives a yaw of 180°.
        float yaw = (float) Math.toDegrees(Math.atan2(dx, -dz));
        return new Quaternionf()
                .rotationTo(-dx, 0.0f, -dz, 0.0f, -1.0f, 0.0f)
                .mul(upright(yaw));
    }

    /**
     * Belly up: rolled half a turn about the body's facing.
     *
     * @param bodyRot the body's yaw, in degrees.
     */
    private static Quaternionf onBack(float bodyRot) {
        // Roll half a turn about the horizontal facing (-sin yaw, 0, cos yaw). Yaw 0 gives the
        // axis (0, 0, 1), and yaw 90 gives (-1, 0, 0).
        float yaw = bodyRot * Mth.DEG_TO_RAD;
        return new Quaternionf().rotationAxis(Mth.PI, -Mth.sin(yaw), 0.0f, Mth.cos(yaw))
                .mul(upright(bodyRot));
    }

    // ── Render ─────────────────────────────────────────────────────

    /**
     * Draws the threads of hanging spiders, and the fading strands left by threads
     * that broke loose.
     *
     * @param context the level-render context.
     */
    private static void render(LevelRenderContext context) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // With no level, all state is dropped so nothing carries into the next world.
        if (level == null) {
            looks.clear();
            threads.clear();
            loose.clear();
            return;
        }
        // Drop looks for entities that left this world (reconnects): otherwise the
        // map grows with every id and a recycled id inherits a stale turn.
        looks.keySet().removeIf(id -> level.getEntity(id) == null);

        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);

        // Read the volatile posture map once for this frame.
        Map<Integer, Hold> current = holds;

        // ── Gather the spiders hanging on threads this frame ───────
        Map<Integer, Loose> drawn = new HashMap<>();
        for (Map.Entry<Integer, Hold> entry : current.entrySet()) {
            if (entry.getValue().pose() != Pose.THREAD) {
                continue;
            }
            Entity entity = level.getEntity(entry.getKey());
            if (entity == null) {
                continue;
            }
            Vec3 at = entity.getPosition(partial);
            // The strand runs from the top of the hitbox, where the spider hangs, up to the
            // announced anchor height.
            drawn.put(entry.getKey(), new Loose(at.x, at.z, at.y + entity.getBbHeight(),
                    entry.getValue().anchorY(), CubeTimeStop.millis(entity)));
        }
        // Any hanger that vanished between frames broke loose: leave its strand.
        for (Map.Entry<Integer, Loose> before : threads.entrySet()) {
            if (!drawn.containsKey(before.getKey())) {
                Loose left = before.getValue();
                // The fade clock starts at the strand's current clock, so it begins at full
                // opacity.
                loose.add(new Loose(left.x(), left.z(), left.bottom(), left.top(), left.clock()));
            }
        }
        threads.clear();
        threads.putAll(drawn);
        // A strand expires once LOOSE_MS has passed on its own clock, not on wall time.
        loose.removeIf(strand -> strand.clock() - strand.since() >= LOOSE_MS);
        // Nothing to draw, so no geometry is submitted.
        if (drawn.isEmpty() && loose.isEmpty()) {
            return;
        }

        // Fading strands, each eased on its own clock.
        List<Faded> fades = new ArrayList<>();
        for (Loose strand : loose) {
            // The opacity is computed here, before the deferred draw, so the lambda uses this
            // frame's values. The remaining share is squared: at 350 ms, left is 0.5 and alpha is
            // 0.25.
            float left = 1.0f - (strand.clock() - strand.since()) / (float) LOOSE_MS;
            fades.add(new Faded(strand, left * left));
        }
        Vec3 camera = context.levelState().cameraRenderState.pos;
        context.submitNodeCollector().submitCustomGeometry(context.poseStack(), CubeGlow.type(),
                (pose, buffer) -> {
                    for (Loose strand : drawn.values()) {
                        silk(buffer, pose, camera, strand, 1.0f);
                    }
                    for (Faded faded : fades) {
                        silk(buffer, pose, camera, faded.strand(), faded.alpha());
                    }
                });
    }

    /**
     * A fading strand: the thread plus its remaining opacity.
     */
    private record Faded(Loose strand, float alpha) {
    }

    /**
     * Centre core width, in blocks.
     */
    private static final float CORE_WIDTH = 0.035f;

    /**
     * Outer bloom width, in blocks.
     */
    private static final float GLOW_WIDTH = 0.14f;

    /**
     * Centre core's opacity.
     */
    private static final float CORE_ALPHA = 0.85f;

    /**
     * Bloom's opacity.
     */
    private static final float GLOW_ALPHA = 0.12f;

    /**
     * Strand core tint (RGB).
     */
    private static final float[] SILK = {0.95f, 0.92f, 1.0f};

    /**
     * Bloom tint (RGB).
     */
    private static final float[] SILK_GLOW = {0.75f, 0.6f, 1.0f};

    /**
     * Leg-swing rate from vertical speed.
     */
    private static final float LEG_RATE = 4.0f;

    /**
     * Draws one strand with an opacity multiplier.
     *
     * @param buffer the glow consumer.
     * @param pose   this frame's pose.
     * @param camera the camera position.
     * @param strand the strand.
     * @param alpha  the opacity multiplier.
     */
    private static void silk(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera,
                             Loose strand, float alpha) {
        // Strands under 0.05 blocks are skipped. This includes an anchor below the hitbox top,
        // which gives a negative length.
        if (strand.top() - strand.bottom() < 0.05) {
            return;
        }
        Vec3[] spine = {
                new Vec3(strand.x(), strand.bottom(), strand.z()),
                new Vec3(strand.x(), strand.top(), strand.z())};
        float[] glow = {1, 1};
        // The wide faint bloom goes into the buffer first, then the thin bright core.
        CubeGlow.ribbon(buffer, pose, camera, spine, glow, GLOW_WIDTH, GLOW_ALPHA * alpha,
                SILK_GLOW[0], SILK_GLOW[1], SILK_GLOW[2]);
        CubeGlow.ribbon(buffer, pose, camera, spine, glow, CORE_WIDTH, CORE_ALPHA * alpha,
                SILK[0], SILK[1], SILK[2]);
    }
}
