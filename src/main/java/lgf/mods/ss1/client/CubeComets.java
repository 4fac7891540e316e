package lgf.mods.ss1.client;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Client renderer for thrown cube spells. The server lists every airborne
 * comet under {@link #KEY}; each client plays the listed flight plan from its
 * own clock and draws a glowing core, a trail with helix strands, shed sparks
 * and the spell icon, then bursts or fizzles at the impact the server reports.
 */
public final class CubeComets {
    public static final String KEY = "cube.throws";

    private static final float[] WHITE = {1f, 1f, 1f};
    /** Colour a fizzling comet cools to. */
    private static final float[] ASH = {0.55f, 0.55f, 0.6f};
    /** Trajectory length in ticks. */
    private static final int LIFE_TICKS = 100;
    private static final double STEP = 0.3;
    private static final double TICK_MS = 50.0;
    private static final double SEEK_TURN = 0.25;
    private static final double SEEK_TURN_GROWTH = 0.1;
    /** How long a seeking comet with a known target keeps flying after the
     *  server's impact tell before it lands on the told point. */
    private static final long SEEK_CATCHUP_MS = 400L;
    // Core
    private static final float HALO_RADIUS = 0.75f;
    private static final float CORE_RADIUS = 0.26f;
    private static final float ICON_HALF = 0.30f;
    // Flare streaks
    private static final float FLARE_LENGTH = 1.0f;
    private static final float FLARE_WIDTH = 0.05f;
    // Energy: slow heartbeat pulse + spin so it reads alive, not static
    private static final float PULSE_HZ = 3.0f;
    private static final float PULSE = 0.08f;
    private static final float SPIN_TURNS = 0.6f;
    /** The core and icon open over this long instead of popping into existence. */
    private static final long GROW_MS = 120L;
    // Geometry closer to the camera than this range fades out
    private static final double NEAR_FADE_FROM = 0.7;
    private static final double NEAR_FADE_TO = 2.0;
    // Trail - the fading streak carrying the spell colour (~4.5-tick tail)
    private static final float TRAIL_TICKS = 4.5f;
    private static final float TRAIL_WIDTH = 0.62f;
    private static final float TRAIL_CORE_WIDTH = 0.17f;
    private static final int TRAIL_POINTS = 28;
    // Helix strands entwined around the trail
    private static final int STRANDS = 4;
    private static final float STRAND_SPREAD = 0.55f;
    private static final float STRAND_WIDTH = 0.05f;
    // Embers shed along the flight
    private static final float SPARKS_PER_SECOND = 40f;
    private static final float SPARK_SPEED = 1.6f;
    private static final float SPARK_GRAVITY = 3.0f;
    private static final float SPARK_DRAG = 1.5f;
    private static final long SPARK_MIN_MS = 250L;
    private static final long SPARK_MAX_MS = 600L;
    private static final int MAX_SPARKS = 800;
    // Flash at impact
    private static final long FLASH_MS = 300L;
    private static final float FLASH_RADIUS = 1.6f;
    // Rays and sparks blasted out at impact
    private static final float RAY_LENGTH = 1.5f;
    private static final float BURST_SPEED = 4.0f;
    /** How long a landed comet lingers. */
    private static final long IMPACT_MS = 800L;
    private static final int RAYS = 10;
    private static final int BURST_SPARKS = 26;
    // Radial echo ring racing across the impact surface
    private static final long RING_MS = 650L;
    private static final long ECHO_DELAY_MS = 110L;
    private static final float RING_RADIUS = 3.0f;
    private static final float RING_WIDTH = 0.42f;
    private static final float ECHO_SHARE = 0.6f;
    private static final int GROUND_SEARCH = 4;
    // Fizzle: the core cools to ash and shrinks away.
    private static final long FIZZLE_MS = 420L;
    // Smoke puffs thrown at the fizzle
    private static final int FIZZLE_SMOKE = 6;
    /** How long a comet takes to fade once the server stops listing it. */
    private static final long VANISH_MS = 200L;
    /** Grace after the planned end before an unlanded comet is dropped. */
    private static final long STALE_MS = 2500L;

    /**
     * Textured world-space quads with translucent blending and no depth write,
     * composited over the additive CubeGlow geometry.
     */
    private static final RenderPipeline ICON_PIPELINE = RenderPipelines.register(RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
            .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
            .withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/cube_comet_icon"))
            .withVertexShader("core/position_tex_color")
            .withFragmentShader("core/position_tex_color")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false))
            .withCull(false)
            .build());
    /**
     * Memoised per texture, so each icon texture builds its RenderType once and reuses it.
     */
    private static final Function<Identifier, RenderType> ICONS = Util.memoize((Identifier texture) -> RenderType.create("lgf_cube_comet_icon", RenderSetup.builder(ICON_PIPELINE)
            .withTexture("Sampler0", texture, () -> RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR))
            .createRenderSetup()));

    /** Comets by server id; a known id keeps its plan and only picks up impacts. */
    private static final Map<Integer, Comet> comets = new HashMap<>();
    /** Ember debris shed in a parabola and fading by age. */
    private static final List<Spark> sparks = new ArrayList<>();

    private record Icon(Identifier texture, Vec3 center, float half, float angle, float alpha) {
    }

    private static final Random random = new Random();
    private static long lastFrame;

    private CubeComets() {
    }

    public static void init() {
        // Each call registers another listener and render hook.
        ModState.listen(KEY, CubeComets::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeComets::render);
    }

    /** State broadcast: comma-separated entries of colon-separated fields
     *  (id, spell, hex colour, origin x/y/z, velocity x/y/z, gravity or
     *  "@target", elapsed ticks, then optionally impact x/y/z and outcome).
     *  Unknown ids start a comet, impacts land it, and comets no longer listed
     *  without an impact fade out. */
    private static synchronized void onState(String value) {
        long now = System.currentTimeMillis();
        Set<Integer> present = new HashSet<>();
        if (!value.isEmpty()) {
            for (String entry : value.split(",")) {
                String[] field = entry.split(":");
                // The fields 0 to 10 are required. An impact needs 11 to 14 as well.
                if (field.length < 11) {
                    continue;
                }
                try {
                    int id = Integer.parseInt(field[0]);
                    // The id counts as present before its other fields parse, so a malformed entry
                    // still keeps an existing comet from fading.
                    present.add(id);
                    Comet comet = comets.get(id);
                    if (comet == null) {
                        int rgb = Integer.parseInt(field[2], 16);
                        float[] color = {(rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f, (rgb & 0xFF) / 255f};
                        // An "@" prefix carries the target entity id in place of gravity, and
                        // gravity becomes 0.
                        boolean homing = field[9].startsWith("@");
                        comet = new Comet(id, field[1], color,
                                vec(field, 3), vec(field, 6),
                                homing ? 0.0 : Double.parseDouble(field[9]),
                                homing ? Integer.parseInt(field[9].substring(1)) : -1,
                                now - Math.round(Long.parseLong(field[10]) * TICK_MS));
                        comets.put(id, comet);
                    }
                    // Only the first reported impact is applied. A seeking comet keeps a null
                    // impact after a non-'l' tell, so later broadcasts reach tell again, and tell
                    // keeps only the first point.
                    if (field.length >= 15 && comet.impact == null) {
                        comet.land(vec(field, 11), field[14].charAt(0), now);
                    }
                } catch (NumberFormatException | StringIndexOutOfBoundsException ignored) {
                    // malformed entry - skip it
                }
            }
        }
        // Comets the server no longer lists, and that never landed, fade out.
        for (Comet comet : comets.values()) {
            // The vanishedAt check keeps the fade start from resetting on every broadcast. Nothing
            // clears it, so an id that is listed again keeps fading.
            if (comet.impact == null && comet.vanishedAt == 0L && !present.contains(comet.number)) {
                comet.vanishedAt = now;
            }
        }
    }

    private static Vec3 vec(String[] field, int i) {
        return new Vec3(Double.parseDouble(field[i]), Double.parseDouble(field[i + 1]), Double.parseDouble(field[i + 2]));
    }

    /** An in-flight spell following the server's flight plan: a ballistic arc,
     *  or for a seeking comet a path extended on demand by steering at the
     *  target entity. */
    private static final class Comet {
        final int number;
        final float[] color;
        final Identifier icon;
        final Vec3 from, velocity;
        final double gravity;
        /** Target entity id, or -1 for a plain-flight plan. */
        final int target;
        final List<Vec3> path = new ArrayList<>();
        Vec3 seekHeading;
        final long start;
        // Per-comet variation derived from the id, so every client varies the same.
        final int seed;
        final float phase;
        /** Flight length in ticks: set by an impact, the first blocked point,
         *  or the full life. */
        double stop;
        Vec3 impact, ground;
        /** 'l' fizzles in smoke; any other outcome bursts. */
        char outcome;
        long impactAt;
        long vanishedAt;
        /** The first server impact tell for a seeking comet. */
        Vec3 told;
        long toldAt;
        float sparkDebt;
        boolean burst;

        Comet(int number, String spell, float[] color, Vec3 from, Vec3 velocity, double gravity, int target, long start) {
            this.number = number;
            this.color = color;
            this.from = from;
            this.velocity = velocity;
            this.gravity = gravity;
            this.target = target;
            this.start = start;
            // The int product wraps on overflow. It only scatters consecutive ids, so every client
            // derives the same seed and phase from the same id.
            this.seed = number * -1640531535;
            // The top 16 bits of the seed, read unsigned, give a fraction in [0, 1), which is
            // scaled to an angle in [0, 2π).
            this.phase = ((this.seed >>> 16) / 65536f) * Mth.TWO_PI;
            Identifier texture = Identifier.tryBuild("ss1", "textures/item/cube/spells/" + spell + ".png");
            // A missing or unbuildable texture leaves icon null, and no icon is drawn.
            this.icon = texture != null && Minecraft.getInstance().getResourceManager().getResource(texture).isPresent()
                    ? texture : null;
            if (seeking()) {
                // Plan extended lazily while flying; it never collides.
                path.add(from);
                // A zero velocity gives no heading to normalise, so the comet starts toward +Z.
                seekHeading = velocity.lengthSqr() < 1e-8 ? new Vec3(0, 0, 1) : velocity.normalize();
                stop = LIFE_TICKS;
            } else {
                // This must run after from, velocity and gravity are assigned, because blockStop
                // calls at(). The ballistic branch of at() never reads stop.
                stop = blockStop(Minecraft.getInstance().level);
            }
        }

        boolean seeking() {
            return target >= 0;
        }

        Vec3 at(double t) {
            t = Mth.clamp(t, 0.0, LIFE_TICKS);
            int tick = (int) Math.floor(t);
            double fraction = t - tick;
            if (seeking()) {
                extend(tick + 1);
                if (tick + 1 >= path.size()) {
                    // A plan that ended early by reaching its target is shorter, and later times
                    // hold at the last point.
                    return path.getLast();
                }
                return path.get(tick).lerp(path.get(tick + 1), fraction);
            }
            // Closed form of the tick-by-tick arc, where gravity is subtracted from the vertical
            // speed before each move. With gravity 0.1 and vertical speed 1, t = 2 gives 0.9 + 0.8
            // = 1.7, which is 2 - 0.1·2·3/2. Between ticks the point moves linearly at that tick's
            // speed, so this must stay in step with blockStop and heading.
            double forces = gravity * tick * (tick + 1) / 2.0;
            double y = from.y + velocity.y * tick - forces + (velocity.y - gravity * (tick + 1)) * fraction;
            return new Vec3(from.x + velocity.x * (tick + fraction), y, from.z + velocity.z * (tick + fraction));
        }

        Vec3 heading(double t) {
            if (seeking()) {
                // A half-tick backward difference. At t = 0 it is zero, so the stored heading is
                // used.
                Vec3 step = at(t).subtract(at(Math.max(0.0, t - 0.5)));
                return step.lengthSqr() < 1e-8 ? seekHeading : step.normalize();
            }
            int tick = (int) Math.floor(Mth.clamp(t, 0.0, LIFE_TICKS - 1e-6));
            // The clamp keeps t = LIFE_TICKS on tick 99's speed, the last step of the plan.
            return new Vec3(velocity.x, velocity.y - gravity * (tick + 1), velocity.z).normalize();
        }

        /** Append plan ticks up to (and including) {@code upTo}: steer at the
         *  target entity with a turn rate that grows per tick; reaching the
         *  target ends the plan. */
        private void extend(int upTo) {
            ClientLevel level = Minecraft.getInstance().level;
            double stepLen = velocity.length();
            // Path index n is tick n, so the plan holds at most LIFE_TICKS + 1 points. Growth
            // stops as soon as any landing sets impact.
            while (path.size() <= Math.min(upTo, LIFE_TICKS) && impact == null) {
                int tick = path.size() - 1;
                Vec3 pos = path.get(tick);
                // The target's position is read when a tick is first appended. Ticks already in
                // the path never change, so the route depends on when frames first ask for each
                // tick.
                Entity entity = level == null ? null : level.getEntity(target);
                if (entity == null || entity.isRemoved()) {
                    // Target unknown here: keep the last heading
                    path.add(pos.add(seekHeading.scale(stepLen)));
                    continue;
                }
                Vec3 aim = entity.position().add(0, entity.getBbHeight() * 0.6, 0);
                Vec3 toward = aim.subtract(pos);
                // On the last tick of life, the comet snaps to the aim point however far away it
                // is.
                if (toward.length() <= stepLen || tick + 1 >= LIFE_TICKS) {
                    // Within one step, or out of life: land on the aim point.
                    path.add(aim);
                    reach(tick + 1, aim, level);
                    return;
                }
                // The turn rate grows from 0.25 at tick 0 to 0.75 at tick 5, and from tick 8 on it
                // is capped at 1, steering straight at the target.
                double turn = Math.min(1.0, SEEK_TURN + SEEK_TURN_GROWTH * tick);
                Vec3 heading = seekHeading.scale(1.0 - turn).add(toward.normalize().scale(turn));
                // A target directly behind can cancel the blend to near zero, so the code falls
                // back to heading straight at it.
                seekHeading = heading.lengthSqr() < 1e-6 ? toward.normalize() : heading.normalize();
                path.add(pos.add(seekHeading.scale(stepLen)));
            }
        }

        /** Land an entity hit at {@code point} on the given plan tick. */
        private void reach(int tick, Vec3 point, ClientLevel level) {
            stop = tick;
            impact = point;
            outcome = 'e';
            impactAt = start + Math.round(tick * TICK_MS);
            ground = CubeComets.ground(level, point);
        }

        /** If the server's tell is overdue for a seeking comet (target unknown
         *  here, or the tell is old enough), land on the told position now. */
        void catchUp(long now) {
            if (!seeking() || impact != null || told == null) {
                return;
            }
            ClientLevel level = Minecraft.getInstance().level;
            boolean unknown = level == null || level.getEntity(target) == null;
            // With the target unknown here, the tell lands at once. A known target gets
            // SEEK_CATCHUP_MS to be reached by steering before the comet snaps to the told point.
            if (!unknown && now - toldAt < SEEK_CATCHUP_MS) {
                return;
            }
            stop = Mth.clamp((now - start) / TICK_MS, 0.0, LIFE_TICKS);
            impact = told;
            outcome = 'e';
            impactAt = now;
            ground = CubeComets.ground(level, told);
        }

        private double blockStop(ClientLevel level) {
            if (level == null) {
                return LIFE_TICKS;
            }
            for (int tick = 1; tick <= LIFE_TICKS; tick++) {
                Vec3 base = at(tick - 1);
                Vec3 move = new Vec3(velocity.x, velocity.y - gravity * tick, velocity.z);
                // Splits each tick's move into samples at most STEP apart. A move of length 1.0
                // takes ceil(3.33) = 4 samples.
                int sub = Math.max(1, (int) Math.ceil(move.length() / STEP));
                for (int i = 1; i <= sub; i++) {
                    if (!CubeComets.passable(level, base.add(move.scale((double) i / sub)))) {
                        // Returns the time of the last passable sample. For example, tick 5 with 4
                        // samples, blocked at sample 3, gives 4 + 2/4 = 4.5. The launch point
                        // itself is never tested.
                        return tick - 1 + (i - 1) / (double) sub;
                    }
                }
            }
            return LIFE_TICKS;
        }

        /** The server reports where the comet ended. A seeking comet records
         *  the tell (or fizzles at once on 'l'); a plain-flight comet stops at
         *  the nearest point of its arc and lands there once the clock gets
         *  that far. */
        void land(Vec3 point, char out, long now) {
            if (seeking()) {
                tell(point, out, now);
                return;
            }
            impact = point;
            outcome = out;
            stop = nearest(point);
            // A late tell lands immediately instead of in the past. An early one waits until the
            // clock reaches the arc point, for example start + 1500 ms for stop = 30.
            impactAt = Math.max(now, start + Math.round(stop * TICK_MS));
            // A fizzle gets no ground, so it never draws echo rings.
            ground = out == 'l' ? null : CubeComets.ground(Minecraft.getInstance().level, point);
        }

        private void tell(Vec3 point, char out, long now) {
            if (out != 'l') {
                if (told == null) {
                    told = point;
                    toldAt = now;
                }
                return;
            }
            double base = Mth.clamp((now - start) / TICK_MS, 0.0, LIFE_TICKS);
            // A seeking fizzle lands wherever the plan has reached now, not at the reported point.
            impact = at(base);
            stop = base;
            outcome = 'l';
            impactAt = now;
            ground = null;
        }

        /** Plan time closest to {@code point}, at 0.05-tick resolution. */
        private double nearest(Vec3 point) {
            double best = 0;
            double bestSq = Double.MAX_VALUE;
            // Checks 2001 samples, from tick 0 to LIFE_TICKS in 0.05-tick steps. Ties keep the
            // earliest time.
            for (int i = 0; i <= LIFE_TICKS * 20; i++) {
                double sq = at(i / 20.0).distanceToSqr(point);
                if (sq < bestSq) {
                    bestSq = sq;
                    best = i / 20.0;
                }
            }
            return best;
        }

        boolean done(long now) {
            if (impact != null) {
                // A comet that has landed ignores vanishing and lingers IMPACT_MS past impactAt,
                // which may still be in the future.
                return now > impactAt + IMPACT_MS;
            }
            if (vanishedAt != 0L) {
                return now > vanishedAt + VANISH_MS;
            }
            // An unlanded, still-listed comet is dropped STALE_MS after its planned stop.
            return now > start + Math.round(stop * TICK_MS) + STALE_MS;
        }

        /** 1 while flying, dropping to 0 once the comet vanishes or goes stale. */
        float fade(long now) {
            if (vanishedAt != 0L) {
                return Mth.clamp(1f - (now - vanishedAt) / (float) VANISH_MS, 0f, 1f);
            }
            if (impact == null) {
                // Fades over the last 300 ms before the stale cutoff.
                return Mth.clamp((start + Math.round(stop * TICK_MS) + STALE_MS - now) / 300f, 0f, 1f);
            }
            return 1f;
        }
    }

    /** Free of collision and not lava. */
    private static boolean passable(ClientLevel level, Vec3 point) {
        BlockPos pos = BlockPos.containing(point);
        BlockState state = level.getBlockState(pos);
        // Lava counts as blocked even though it has no collision shape.
        return !state.is(Blocks.LAVA) && state.getCollisionShape(level, pos).isEmpty();
    }

    private static Vec3 ground(ClientLevel level, Vec3 at) {
        if (level == null) {
            return null;
        }
        BlockPos.MutableBlockPos pos = BlockPos.containing(at).mutable();
        // Searches the block holding the point plus up to GROUND_SEARCH blocks below it. No hit
        // means no rings and no upward reflection.
        for (int i = 0; i <= GROUND_SEARCH; i++) {
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            if (!shape.isEmpty()) {
                // Clamped to the point's height, so a point inside a shape doesn't put the ground
                // above it. The 0.03 lift keeps the rings off the surface.
                double top = Math.min(at.y, pos.getY() + shape.max(Direction.Axis.Y));
                return new Vec3(at.x, top + 0.03, at.z);
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }

    /** One ember: moves at {@code velocity}, slowed by drag and pulled down by
     *  gravity, until its life runs out. */
    private static final class Spark {
        Vec3 pos, velocity;
        final long born;
        final long life;
        final float[] color;

        Spark(Vec3 pos, Vec3 velocity, long born, long life, float[] color) {
            this.pos = pos;
            this.velocity = velocity;
            this.born = born;
            this.life = life;
            this.color = color;
        }
    }

    private static void spark(Vec3 pos, Vec3 velocity, long now, float[] color) {
        // Once the cap is hit, new sparks are dropped rather than old ones evicted.
        if (sparks.size() >= MAX_SPARKS) {
            return;
        }
        sparks.add(new Spark(pos, velocity, now, SPARK_MIN_MS + (long) (random.nextFloat() * (SPARK_MAX_MS - SPARK_MIN_MS)), color));
    }

    private static Vec3 randomUnit() {
        // Gaussian per axis = uniform direction on the sphere
        Vec3 v = new Vec3(random.nextGaussian(), random.nextGaussian(), random.nextGaussian());
        double len = v.length();
        return len < 1e-6 ? new Vec3(0, 1, 0) : v.scale(1.0 / len);
    }

    /** Advance every live spark by the frame's seconds: drag bleeds the
     *  velocity, gravity bows the arc, expired sparks are culled. */
    private static void moveSparks(float seconds, long now) {
        Iterator<Spark> iterator = sparks.iterator();
        while (iterator.hasNext()) {
            Spark spark = iterator.next();
            if (now - spark.born > spark.life) {
                iterator.remove();
                continue;
            }
            spark.pos = spark.pos.add(spark.velocity.scale(seconds));
            // The move uses the velocity from before this frame's drag. Drag scales speed by 1 -
            // 1.5·s, which is 0.976 for a 16 ms frame.
            spark.velocity = spark.velocity.scale(Math.max(0f, 1f - SPARK_DRAG * seconds)).add(0, -SPARK_GRAVITY * seconds, 0);
        }
    }

    /**
     * Both this method and onState lock the class, so a broadcast never changes the comets map
     * while a frame iterates or prunes it.
     */
    private static synchronized void render(LevelRenderContext context) {
        long now = System.currentTimeMillis();
        // The first frame uses zero seconds. Steps are capped at 0.1 s so a stall can neither
        // fling sparks far nor queue more than 4 trail sparks at once.
        float seconds = lastFrame == 0L ? 0f : Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        // Catch-up + expiry first so an overdue/spent comet never shows a frame
        for (Comet comet : comets.values()) {
            comet.catchUp(now);
        }
        comets.values().removeIf(comet -> comet.done(now));
        moveSparks(seconds, now);
        if (comets.isEmpty() && sparks.isEmpty()) {
            return;
        }
        ClientLevel level = Minecraft.getInstance().level;
        Vec3 camera = context.levelState().cameraRenderState.pos;
        // Wraps every 1000 s so the float keeps millisecond precision. Pulse, spin and helix jump
        // once per wrap.
        float time = (now % 1_000_000L) / 1000f;
        List<Comet> live = new ArrayList<>(comets.values());
        List<Icon> icons = new ArrayList<>();
        for (Comet comet : live) {
            emit(comet, level, now, seconds);
            Icon icon = icon(comet, camera, now, time);
            if (icon != null) {
                icons.add(icon);
            }
        }
        // Snapshots for the geometry callbacks, so later removals from the shared lists don't
        // change what this frame draws.
        List<Spark> drawn = new ArrayList<>(sparks);
        PoseStack poseStack = context.poseStack();
        context.submitNodeCollector().submitCustomGeometry(poseStack, CubeGlow.type(),
                (pose, buffer) -> {
                    for (Comet comet : live) {
                        comet(buffer, pose, camera, comet, now, time);
                    }
                    for (Spark spark : drawn) {
                        spark(buffer, pose, camera, spark, now);
                    }
                });
        // Icons go in a later order so they composite over the glow geometry.
        for (Icon icon : icons) {
            context.submitNodeCollector().order(1).submitCustomGeometry(poseStack,
                    ICONS.apply(icon.texture()),
                    (pose, buffer) -> icon(buffer, pose, camera, icon));
        }
    }

    /** Shed embers off the moving core at a steady rate, drifting backward;
     *  once the impact time is reached, throw the one-shot burst or fizzle. */
    private static void emit(Comet comet, ClientLevel level, long now, float seconds) {
        double t = (now - comet.start) / TICK_MS;
        // Trail sparks stop at the flight stop, at a due impact, or once the comet vanishes.
        boolean flying = comet.vanishedAt == 0L && (comet.impact == null || now < comet.impactAt) && t < comet.stop;
        if (flying && t > 0) {
            Vec3 core = comet.at(t);
            // Drift backward off the moving core: opposite the current heading
            Vec3 drift = comet.heading(t).scale(-0.8);
            // Fractional sparks carry over between frames. At 40 per second and 16 ms frames, that
            // is 0.64 per frame, so about every other frame sheds one. Debt is paid even when the
            // spark cap refuses a spark.
            comet.sparkDebt += SPARKS_PER_SECOND * seconds;
            while (comet.sparkDebt >= 1f) {
                spark(core.add(randomUnit().scale(0.12)),
                        randomUnit().scale(SPARK_SPEED * (0.4 + 0.6 * random.nextFloat())).add(drift), now, comet.color);
                comet.sparkDebt -= 1f;
            }
        }
        if (comet.impact != null && !comet.burst && now >= comet.impactAt) {
            comet.burst = true;
            if (comet.outcome == 'l') {
                // Fizzle: grey sparks falling off the impact and thin rising smoke
                for (int i = 0; i < FIZZLE_SMOKE + 2; i++) {
                    spark(comet.impact, randomUnit().scale(0.6).add(0, -0.5, 0), now, ASH);
                }
                if (level != null) {
                    for (int i = 0; i < FIZZLE_SMOKE; i++) {
                        Vec3 jitter = randomUnit().scale(0.02);
                        level.addParticle(ParticleTypes.SMOKE, comet.impact.x, comet.impact.y, comet.impact.z,
                                jitter.x, 0.02 + Math.abs(jitter.y), jitter.z);
                    }
                }
                return;
            }
            // Radial storm flung out from the impact (kept above the ground)
            for (int i = 0; i < BURST_SPARKS; i++) {
                Vec3 dir = randomUnit();
                if (comet.ground != null && dir.y < 0) {
                    // A downward direction is flipped and halved without renormalising, so y =
                    // -0.8 becomes 0.4 and those sparks travel slower.
                    dir = new Vec3(dir.x, -dir.y * 0.5, dir.z);
                }
                spark(comet.impact, dir.scale(BURST_SPEED * (0.5 + 0.5 * random.nextFloat())), now, comet.color);
            }
        }
    }

    /** Spell icon riding the core, spinning and fading with it; none before
     *  launch or after impact. */
    private static Icon icon(Comet comet, Vec3 camera, long now, float time) {
        double t = (now - comet.start) / TICK_MS;
        // && binds tighter than ||, so there is no icon before launch, or once a landing is due.
        if (comet.icon == null || t < 0 || comet.impact != null && now >= comet.impactAt) {
            return null;
        }
        // Holds the icon at the stop point while a plain-flight comet waits for its impact time.
        Vec3 core = comet.at(Math.min(t, comet.stop));
        float alpha = comet.fade(now) * near(core, camera);
        if (alpha <= 0.005f) {
            return null;
        }
        float scale = ICON_HALF * grow(comet, now);
        return new Icon(comet.icon, core, scale, time * SPIN_TURNS * Mth.TWO_PI + comet.phase, alpha);
    }

    /** Ease the comet open over the first GROW_MS of the flight. */
    private static float grow(Comet comet, long now) {
        float t = Mth.clamp((now - comet.start) / (float) GROW_MS, 0f, 1f);
        // Ease-out: halfway through GROW_MS the scale is 0.75, and it settles smoothly at 1.
        return t * (2f - t);
    }

    private static void comet(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Comet comet, long now, float time) {
        float fade = comet.fade(now);
        if (fade <= 0.005f) {
            return;
        }
        double t = (now - comet.start) / TICK_MS;
        double headT = Math.min(t, comet.stop);
        trail(buffer, pose, camera, comet, t, headT, fade, time);
        if (t < 0) {
            return;                                     // still counting down
        }
        float[] color = comet.color;
        float scale = grow(comet, now);

        // Landed: a fizzle cools to ash and shrinks away; anything else bursts.
        if (comet.impact != null && now >= comet.impactAt) {
            if (comet.outcome == 'l') {
                // The sqrt shrinks the core faster at first. A quarter of the way through, the
                // scale is halved while alpha is still 0.75.
                float fizzle = Mth.clamp((now - comet.impactAt) / (float) FIZZLE_MS, 0f, 1f);
                if (fizzle < 1f) {
                    head(buffer, pose, camera, comet.impact, mix(color, ASH, fizzle),
                            scale * (1f - (float) Math.sqrt(fizzle)), fade * (1f - fizzle), time, comet.phase);
                }
            } else {
                impact(buffer, pose, camera, comet, now);
            }
            return;
        }

        Vec3 core = comet.at(headT);
        head(buffer, pose, camera, core, color, scale, fade * near(core, camera), time, comet.phase);
    }

    /** The glowing core: additive halo, bright inner core and two spinning
     *  flare streaks, all pulsing with a heartbeat. */
    private static void head(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Vec3 at, float[] color,
                             float scale, float alpha, float time, float phase) {
        if (alpha <= 0.005f || scale <= 0.01f) {
            return;
        }
        Vec3[] frame = facing(camera, at);
        Vec3 right = frame[0], up = frame[1];
        // The size swings between 0.92 and 1.08 of nominal.
        float pulse = 1f + PULSE * Mth.sin(time * PULSE_HZ * Mth.TWO_PI + phase);
        float halo = HALO_RADIUS * scale * pulse;
        float core = CORE_RADIUS * scale * pulse;
        float[] white = mix(color, WHITE, 0.7f);
        CubeGlow.disc(buffer, pose, camera, at, right, up,
                new float[]{0f, halo * 0.35f, halo},
                new float[]{0.6f * alpha, 0.28f * alpha, 0f},
                color[0], color[1], color[2], 28);
        CubeGlow.disc(buffer, pose, camera, at, right, up,
                new float[]{0f, core * 0.55f, core},
                new float[]{alpha, 0.85f * alpha, 0f},
                white[0], white[1], white[2], 20);
        // Two crossed flares spinning across the core
        float half = FLARE_LENGTH * scale;
        float angle = time * 1.3f + phase;
        for (int b = 0; b < 2; b++) {
            float a = angle + b * (Mth.PI / 2f);
            Vec3 direction = right.scale(Mth.cos(a)).add(up.scale(Mth.sin(a))).scale(half);
            CubeGlow.ribbon(buffer, pose, camera, new Vec3[]{at.subtract(direction), at, at.add(direction)},
                    new float[]{0f, 1f, 0f}, FLARE_WIDTH, 0.55f * alpha, white[0], white[1], white[2]);
        }
    }

    // Ribbon from the tail up to the visible head; `headT` is clamped at the
    // stop, so the stream ends at the point of impact.
    private static void trail(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Comet comet, double t, double headT, float fade, float time) {
        // The tail lags TRAIL_TICKS behind. After the stop, the head is held while t grows, so the
        // trail shrinks into the impact point and disappears once less than 0.05 ticks remain.
        double tailT = Math.max(0, t - TRAIL_TICKS);
        if (headT - tailT < 0.05) {
            return;
        }
        Vec3[] centre = new Vec3[TRAIL_POINTS];
        float[] intensity = new float[TRAIL_POINTS];
        float[] width = new float[TRAIL_POINTS];
        float[] core = new float[TRAIL_POINTS];
        float span = (float) ((headT - tailT) / TRAIL_TICKS);   // 0 at launch, 1 once the tail fills out
        for (int i = 0; i < TRAIL_POINTS; i++) {
            float u = i / (float) (TRAIL_POINTS - 1);
            centre[i] = comet.at(tailT + (headT - tailT) * u);
            float near = CubeComets.near(centre[i], camera);
            intensity[i] = (float) Math.pow(u, 1.6) * near;
            width[i] = TRAIL_WIDTH * (0.15f + 0.85f * u);
            core[i] = TRAIL_CORE_WIDTH * u;
        }
        // The trail reaches full strength once its span covers two thirds of TRAIL_TICKS, which is
        // 3 ticks.
        float trailFade = fade * Mth.clamp(span * 1.5f, 0f, 1f);
        float[] color = comet.color;
        float[] lit = mix(color, WHITE, 0.6f);
        // Wide streak in the spell colour, faded hard at the tail
        CubeGlow.ribbon(buffer, pose, camera, centre, intensity, width, 0.42f * trailFade, color[0], color[1], color[2]);
        // Bright thin core down the middle
        CubeGlow.ribbon(buffer, pose, camera, centre, intensity, core, 0.9f * trailFade, lit[0], lit[1], lit[2]);
        // Entwined helix: several offset spirals corkscrewing over the stream
        for (int strand = 0; strand < STRANDS; strand++) {
            Vec3[] helixPoint = new Vec3[TRAIL_POINTS];
            float[] helixIntensity = new float[TRAIL_POINTS];
            float offset = strand * Mth.TWO_PI / STRANDS + comet.phase;
            float direction = strand % 2 == 0 ? 4f : -4f;
            for (int i = 0; i < TRAIL_POINTS; i++) {
                float u = i / (float) (TRAIL_POINTS - 1);
                // A central difference along the trail, using one-sided differences at both ends.
                Vec3 tangent = centre[Math.min(TRAIL_POINTS - 1, i + 1)].subtract(centre[Math.max(0, i - 1)]);
                Vec3[] frame = frame(tangent);
                // Widest at the tail, closing onto the head
                float radius = STRAND_SPREAD * (float) Math.pow(1f - u, 1.6);
                // Strands wind 5 radians along the trail. Even and odd strands spin in opposite
                // directions at 4 rad/s.
                float angle = offset + (1f - u) * 5f + time * direction;
                helixPoint[i] = centre[i].add(frame[0].scale(Mth.cos(angle) * radius)).add(frame[1].scale(Mth.sin(angle) * radius));
                helixIntensity[i] = (float) Math.pow(u, 1.1) * (1f - u * u * 0.6f) * near(helixPoint[i], camera);
            }
            CubeGlow.ribbon(buffer, pose, camera, helixPoint, helixIntensity, STRAND_WIDTH, 0.8f * trailFade, lit[0], lit[1], lit[2]);
        }
    }

    /** The impact burst: a flash, rays thrown out from the point and, when
     *  there is ground below, two expanding echo rings on it. */
    private static void impact(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Comet comet, long now) {
        long age = now - comet.impactAt;
        Vec3 at = comet.impact;
        float[] color = comet.color;
        float[] lit = mix(color, WHITE, 0.75f);
        float near = CubeComets.near(at, camera);
        Vec3[] frame = facing(camera, at);

        // Flash: a bright disc and a coloured rim, opening and fading.
        float shock = age / (float) FLASH_MS;
        if (shock < 1f) {
            // Ease-out opening: halfway through the flash the radius is 0.75 × 1.6 = 1.2.
            float radius = FLASH_RADIUS * (1f - (1f - shock) * (1f - shock));
            float glow = (1f - shock) * (1f - shock) * near;
            CubeGlow.disc(buffer, pose, camera, at, frame[0], frame[1],
                    new float[]{0f, radius * 0.3f, radius},
                    new float[]{0.95f * glow, 0.5f * glow, 0f},
                    lit[0], lit[1], lit[2], 28);
            CubeGlow.disc(buffer, pose, camera, at, frame[0], frame[1],
                    new float[]{radius * 0.5f, radius * 0.9f, radius * 1.25f},
                    new float[]{0f, 0.6f * glow, 0f},
                    color[0], color[1], color[2], 28);
        }
        // Rays, seeded per comet so every frame draws the same set
        float rayLife = age / 390f;
        if (rayLife < 1f) {
            // Reseeding from the comet's seed every frame replays the same rays. The order of
            // draws per ray (three Gaussians, then one float) must stay fixed, or every ray
            // changes.
            Random rays = new Random(comet.seed);
            float range = RAY_LENGTH * (1f - (1f - rayLife) * (1f - rayLife));
            float fade = (1f - rayLife) * near;
            for (int i = 0; i < RAYS; i++) {
                Vec3 dir = new Vec3(rays.nextGaussian(), rays.nextGaussian(), rays.nextGaussian()).normalize();
                if (comet.ground != null && dir.y < 0) {
                    // Keep rays above the ground
                    dir = new Vec3(dir.x, -dir.y * 0.4, dir.z).normalize();
                }
                float length = range * (0.6f + 0.6f * rays.nextFloat());
                Vec3[] ray = {at.add(dir.scale(length * 0.25)), at.add(dir.scale(length * 0.65)), at.add(dir.scale(length))};
                float[] lum = {1f, 0.7f, 0f};   // bright near the impact, frayed at the tip
                CubeGlow.ribbon(buffer, pose, camera, ray, lum, 0.22f, 0.35f * fade, color[0], color[1], color[2]);
                CubeGlow.ribbon(buffer, pose, camera, ray, lum, 0.05f, 0.95f * fade, lit[0], lit[1], lit[2]);
            }
        }
        // Echo rings: a glowing band racing out over the ground, followed by a
        // smaller, fainter second band.
        if (comet.ground == null) {
            return;
        }
        // The rings lie flat in the XZ plane over the ground.
        Vec3 right = new Vec3(1, 0, 0), up = new Vec3(0, 0, 1);
        for (int e = 0; e < 2; e++) {
            // The second band starts ECHO_DELAY_MS later, and each band is skipped outside its own
            // 0 to 1 life.
            float life = (age - e * ECHO_DELAY_MS) / (float) RING_MS;
            if (life <= 0f || life >= 1f) {
                continue;
            }
            // Cubic ease-out: the ring reaches 87.5% of its radius at half its life.
            float radius = RING_RADIUS * (e == 0 ? 1f : ECHO_SHARE) * (1f - (1f - life) * (1f - life) * (1f - life));
            float width = RING_WIDTH * (1f - 0.6f * life);
            float fade = (float) Math.pow(1f - life, 1.5) * (e == 0 ? 1f : ECHO_SHARE);
            CubeGlow.disc(buffer, pose, camera, comet.ground, right, up,
                    new float[]{Math.max(0f, radius - width), radius - width * 0.3f, radius, radius + width * 0.25f},
                    new float[]{0f, 0.55f * fade, 0.85f * fade, 0f},
                    color[0], color[1], color[2], 48);
            CubeGlow.disc(buffer, pose, camera, comet.ground, right, up,
                    new float[]{Math.max(0f, radius - width * 0.15f), radius, radius + width * 0.1f},
                    new float[]{0f, 0.9f * fade, 0f},
                    lit[0], lit[1], lit[2], 48);
            // Faint filled disc inside the first ring, dimming as it spreads.
            if (e == 0) {
                CubeGlow.disc(buffer, pose, camera, comet.ground, right, up,
                        new float[]{0f, radius * 0.85f}, new float[]{0.22f * fade, 0f},
                        color[0], color[1], color[2], 32);
            }
        }
    }

    private static void spark(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Spark spark, long now) {
        float life = Mth.clamp((float) (now - spark.born) / spark.life, 0f, 1f);
        float alpha = (float) Math.pow(1f - life, 1.5) * near(spark.pos, camera);
        if (alpha <= 0.01f) {
            return;
        }
        // The streak length follows the speed, 0.045 s of travel. A burst spark at 4 blocks/s
        // draws a 0.18-block line.
        Vec3 tail = spark.pos.subtract(spark.velocity.scale(0.045));
        // A spark still in flight is a line; one that has bled to a crawl is a dot.
        if (tail.distanceToSqr(spark.pos) < 1e-4) {
            tail = spark.pos.add(0, -0.01, 0);
        }
        Vec3[] points = {tail, spark.pos};
        float[] lum = {0.15f, 1f};
        float[] lit = mix(spark.color, WHITE, 0.6f);
        CubeGlow.ribbon(buffer, pose, camera, points, lum, 0.12f, 0.35f * alpha, spark.color[0], spark.color[1], spark.color[2]);
        CubeGlow.ribbon(buffer, pose, camera, points, lum, 0.035f, 0.95f * alpha, lit[0], lit[1], lit[2]);
    }

    /** Camera-facing quad (top-left, bottom-left, bottom-right, top-right),
     *  rolled by the icon's angle. */
    private static void icon(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Icon icon) {
        Vec3[] plane = facing(camera, icon.center());
        float cos = Mth.cos(icon.angle()), sin = Mth.sin(icon.angle());
        // Roll the camera-facing basis by the icon's angle
        Vec3 right = plane[0].scale(cos).add(plane[1].scale(sin)).scale(icon.half());
        Vec3 up = plane[1].scale(cos).subtract(plane[0].scale(sin)).scale(icon.half());
        Vec3 centre = icon.center();
        float tint = Mth.clamp(icon.alpha(), 0f, 1f);
        iconVertex(buffer, pose, camera, centre.subtract(right).add(up), 0f, 0f, tint);
        iconVertex(buffer, pose, camera, centre.subtract(right).subtract(up), 0f, 1f, tint);
        iconVertex(buffer, pose, camera, centre.add(right).subtract(up), 1f, 1f, tint);
        iconVertex(buffer, pose, camera, centre.add(right).add(up), 1f, 0f, tint);
    }

    private static void iconVertex(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Vec3 world, float u, float v, float tint) {
        buffer.addVertex(pose, (float) (world.x - camera.x), (float) (world.y - camera.y), (float) (world.z - camera.z))
                .setUv(u, v)
                .setColor(1f, 1f, 1f, tint);
    }

    private static Vec3[] facing(Vec3 camera, Vec3 at) {
        Vec3 view = at.subtract(camera);
        view = view.lengthSqr() < 1e-8 ? new Vec3(0, 0, 1) : view.normalize();
        // Looking nearly straight up or down makes the cross product with +Y degenerate, so the X
        // axis is used instead.
        Vec3 right = Math.abs(view.y) < 0.95 ? view.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        return new Vec3[]{right, right.cross(view).normalize()};
    }

    /** Perpendicular frame around the tangent for the helix strands. */
    private static Vec3[] frame(Vec3 direction) {
        Vec3 tangent = direction.lengthSqr() < 1e-10 ? new Vec3(0, 0, 1) : direction.normalize();
        Vec3 u = Math.abs(tangent.y) < 0.95 ? tangent.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
        return new Vec3[]{u, tangent.cross(u).normalize()};
    }

    /** Smoothstep fade for geometry close to the camera: 0 within
     *  NEAR_FADE_FROM, 1 beyond NEAR_FADE_TO. */
    private static float near(Vec3 point, Vec3 camera) {
        double depth = point.distanceTo(camera);
        // Smoothstep: a depth of 1.35 gives u = 0.5 and a fade of 0.5.
        float u = (float) Mth.clamp((depth - NEAR_FADE_FROM) / (NEAR_FADE_TO - NEAR_FADE_FROM), 0, 1);
        return u * u * (3f - 2f * u);
    }

    private static float[] mix(float[] a, float[] b, float t) {
        return new float[]{Mth.lerp(t, a[0], b[0]), Mth.lerp(t, a[1], b[1]), Mth.lerp(t, a[2], b[2])};
    }
}
