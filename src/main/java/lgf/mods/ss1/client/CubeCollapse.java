/*
 * Runs a client-side collapse effect from a state string. onState parses each value into shared
 * volatile fields (collapse number, centre, local start time, duration, clear time). The
 * end-of-tick handler reads those fields to compute progress. On the first tick with a player
 * after a new value, scan chooses blocks to crack and ceiling blocks around the player's eye.
 * Later ticks raise the crack overlay stages and spawn dust, crumbs and physics-driven debris from
 * the ceiling list, while render batches the debris by atlas and draws it interpolated between
 * ticks. shake() derives a camera magnification from the same timing fields, and init must run
 * once to register all three hooks.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ARGB;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Client-side effects of a cube collapse: camera shake, cracking blocks, falling dust and debris.
 */
public final class CubeCollapse {

    /** {@code "<number>:<x>:<y>:<z>:<ageTicks>:<durationTicks>"}. */
    public static final String KEY = "cube.collapse";

    // ===== shake =====
    private static final float SHAKE_MAX = 1.6F; // peak magnification, in world pixels
    /**
     * An exponent above 1 keeps the shake small early on: at half progress 0.5^1.5 ≈ 0.354, so the
     * magnification is 1.6 × 0.354 ≈ 0.57 pixels.
     */
    private static final float SHAKE_RISE = 1.5F; // ease-in exponent
    private static final long SHAKE_TAIL_MS = 400L; // the quake outlives the removal by a breath

    // ===== cracking =====
    private static final int CRACK_RADIUS = 12; // blocks around the player that actually crack
    /**
     * This caps the picked blocks and therefore the progress ids used, which run from CRACK_ID
     * down to CRACK_ID - 119.
     */
    private static final int MAX_CRACKS = 120;
    /**
     * The stagger, as a fraction of the duration: the farthest blocks start cracking at
     * {@code CRACK_DELAY_BASE}, the nearest near 0, plus some jitter.
     */
    private static final float CRACK_DELAY_BASE = 0.45F;
    /**
     * A crack's delay is 0.45 × normalised distance + 0.25 × a random fraction, so it falls in 0
     * to 0.70 of the duration.
     */
    private static final float CRACK_DELAY_JITTER = 0.25F;
    /**
     * The first of the block-breaking progress ids used for crack overlays; each crack takes the
     * next one counting down.
     */
    private static final int CRACK_ID = -0x4C470000;

    // ===== falling =====
    private static final int CEILING_RADIUS = 14; // the wider circle that rains from above
    private static final int CEILING_SEARCH = 24; // how far up to probe for the roof
    /**
     * The dust count is lerped between these by progress^1.3: one particle per tick at the start,
     * twelve at the end.
     */
    private static final float DUST_MIN = 1F; // particles spawned per tick, start→end
    private static final float DUST_MAX = 12F;
    /**
     * Crumbs are round(5 × progress²); at progress 0.5 that is round(1.25) = 1 per tick.
     */
    private static final float CRUMBS_MAX = 5F;
    /** Debris pieces per tick at the end of the duration. */
    private static final float DEBRIS_PER_TICK = 2.5F;
    /**
     * Edge length in blocks; it also sets what fraction of the sprite the piece's texture patch
     * covers.
     */
    private static final float DEBRIS_MIN = 0.18F;
    private static final float DEBRIS_MAX = 0.45F;
    /** Fraction of life over which a debris fades out. */
    private static final float DEBRIS_FADE = 0.3F;
    /**
     * When the cap is reached, the accumulated debris is spent without spawning, so it does not
     * pile up.
     */
    private static final int MAX_DEBRIS = 80;
    /**
     * Lifetime in ticks; with DEBRIS_FADE the last 12 ticks fade out.
     */
    private static final int DEBRIS_LIFE = 40;
    private static final float GRAVITY = 0.04F;
    private static final float DRAG = 0.98F;
    private static final float BOUNCE = 0.3F;
    private static final float FRICTION = 0.6F;
    private static final float SPIN = 0.35F; // max radians per tick

    /** Below this age (ticks) the collapse counts as fresh and the rumble plays. */
    private static final int FRESH_TICKS = 10;

    // ===== sound =====
    /** A single position-less rumble, started once when a fresh collapse is laid out. */
    private static final Identifier RUMBLE_SOUND = Identifier.fromNamespaceAndPath("lgf-ss1", KEY);
    private static final SoundEvent LAND_SOUND = SoundEvents.POINTED_DRIPSTONE_LAND;
    private static final float CRACK_VOLUME = 0.45F; // per block
    private static final float CRACK_PITCH = 0.55F;
    private static final float LAND_VOLUME = 0.5F;
    /** Cap per second for crack and land sounds, shared by both. */
    private static final int LOCAL_SOUNDS_PER_SECOND = 6;

    /**
     * -1 until a value is accepted; a value with the same number as the last accepted one is
     * ignored.
     */
    private static volatile int number = -1;
    /**
     * These volatile timing fields are written by onState and read by tick and shake. A zero
     * startedAt means nothing has started, and a zero clearedAt means not cleared.
     */
    private static volatile Vec3 center;
    private static volatile long startedAt;
    private static volatile long durationMs;
    private static volatile long clearedAt;
    /**
     * A state value arrived and the cracks have not been laid out yet; the scan waits for a tick
     * with a player.
     */
    private static volatile boolean scanPending;
    /** Whether the collapse was joined near its start; only then does the rumble play. */
    private static volatile boolean fresh;

    /**
     * A block chosen for a crack overlay. stage stays -1 until its first stage is shown; that
     * value both triggers the break sound and tells clearCracks whether an overlay needs removing.
     */
    private static final class Crack {
        final BlockPos pos;
        final BlockState state;
        final int id;
        final float delay;
        int stage = -1;

        Crack(BlockPos pos, BlockState state, int id, float delay) {
            this.pos = pos;
            this.state = state;
            this.id = id;
            this.delay = delay;
        }
    }

    /**
     * A roof block whose underside is open, used as a spawn point for dust, crumbs and debris.
     */
    private record Ceiling(BlockPos pos, BlockState state) {
    }

    /**
     * Previous position and angle (xo, yo, zo, angleO) are kept so render can interpolate between
     * ticks; the piece spins about a fixed unit axis.
     */
    private static final class Debris {
        final Identifier atlas;
        final float u0, v0, u1, v1;
        final float size;
        final float ax, ay, az;
        final int color;
        double x, y, z, xo, yo, zo;
        double vy, vx, vz;
        float angle, angleO, spin;
        int age;
        int light;
        boolean landed;

        Debris(TextureAtlasSprite sprite, int color, float size, Vec3 at, Vector3f axis, float spin,
               Random random) {
            // A small random patch of the block's real texture.
            float s = Math.min(1F, size);
            // The offsets keep the patch [u, u+s] inside the sprite; for size 0.3 each offset lies
            // in [0, 0.7).
            float u = random.nextFloat() * (1F - s), v = random.nextFloat() * (1F - s);
            this.atlas = sprite.atlasLocation();
            this.u0 = sprite.getU(u);
            this.v0 = sprite.getV(v);
            this.u1 = sprite.getU(u + s);
            this.v1 = sprite.getV(v + s);
            this.color = color;
            this.size = size;
            this.ax = axis.x;
            this.ay = axis.y;
            this.az = axis.z;
            this.x = this.xo = at.x;
            this.y = this.yo = at.y;
            this.z = this.zo = at.z;
            // The piece gets a slight horizontal drift of up to ±0.02 per tick, and vy starts at
            // zero so gravity does the rest.
            this.vx = (random.nextFloat() - 0.5F) * 0.04F;
            this.vz = (random.nextFloat() - 0.5F) * 0.04F;
            this.spin = spin;
        }

        /**
         * Full opacity while t < 0.7 (age 28), then linear to zero at age 40. For example, age 34
         * gives t = 0.85 and an alpha of 0.15 / 0.3 = 0.5.
         */
        float fade(float partial) {
            float t = (age + partial) / DEBRIS_LIFE;
            return t < 1F - DEBRIS_FADE ? 1F : Mth.clamp((1F - t) / DEBRIS_FADE, 0F, 1F);
        }
    }

    private static final List<Crack> cracks = new ArrayList<>();
    private static final List<Ceiling> ceiling = new ArrayList<>();
    private static final List<Debris> debris = new ArrayList<>();
    /**
     * Timestamps of recent crack and land sounds, oldest first, for the shared per-second limit.
     */
    private static final ArrayDeque<Long> localSounds = new ArrayDeque<>();
    private static final Random random = new Random();
    private static ClientLevel lastLevel;
    /**
     * Fractional debris carried from tick to tick by fall.
     */
    private static float debrisDue;

    private CubeCollapse() {
    }

    public static void init() {
        ModState.listen(KEY, CubeCollapse::onState);
        ClientTickEvents.END_CLIENT_TICK.register(CubeCollapse::tick);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeCollapse::render);
    }

    /**
     * An empty value means cleared; anything else must have at least six colon-separated fields,
     * and a malformed number drops the value.
     */
    private static void onState(String value) {
        long now = System.currentTimeMillis();
        if (value.isEmpty()) {
            // Cleared: the tail plays out instead of cutting. Only the first clear counts.
            if (clearedAt == 0L) clearedAt = now;
            return;
        }
        String[] p = value.split(":");
        if (p.length < 6) return;
        try {
            int n = Integer.parseInt(p[0]);
            // number is stored before the finished check below, so an already-finished collapse is
            // also remembered and its repeats are ignored.
            if (n == number) return; // the same collapse, re-asserted
            Vec3 focus = new Vec3(Double.parseDouble(p[1]), Double.parseDouble(p[2]),
                    Double.parseDouble(p[3]));
            long ageTicks = Math.max(0L, Long.parseLong(p[4]));
            // A duration of at least one tick keeps progress and shake from dividing by zero.
            long durationTicks = Math.max(1L, Long.parseLong(p[5]));
            number = n;
            if (ageTicks >= durationTicks) return; // arrived already finished
            center = focus;
            // 50 ms per tick. For example, 100 ticks gives 5000 ms, and an age of 40 ticks puts
            // startedAt 2000 ms before now.
            durationMs = durationTicks * 50L;
            // Start time on the local clock, from the age the server reports.
            startedAt = now - ageTicks * 50L;
            clearedAt = 0L;
            fresh = ageTicks < FRESH_TICKS;
            scanPending = true;
        } catch (NumberFormatException ignored) {
        }
    }

    /** Progress from 0 to 1, or -1 once the collapse is over or cleared; the shake tail does not count. */
    private static float progress(long now) {
        // For example, 2500 ms into a 5000 ms collapse returns 0.5.
        if (startedAt == 0L || clearedAt != 0L || now >= startedAt + durationMs) return -1F;
        return Mth.clamp((float) (now - startedAt) / durationMs, 0F, 1F);
    }

    /**
     * The shake magnification in world pixels: eases in over the collapse, then fades out over a
     * short tail once it ends or is cleared.
     */
    static float shake() {
        // Cleared at 60% progress, the peak is 1.6 × 0.6^1.5 ≈ 0.74; 200 ms later it is half that,
        // and it reaches zero 400 ms after the end.
        if (startedAt == 0L) return 0F;
        long now = System.currentTimeMillis();
        long live = startedAt + durationMs;
        // A cleared collapse stops early.
        long end = clearedAt != 0L ? Math.min(live, clearedAt) : live;
        if (now < end) {
            return SHAKE_MAX * (float) Math.pow(Mth.clamp((float) (now - startedAt) / durationMs,
                    0F, 1F), SHAKE_RISE);
        }
        float peak = SHAKE_MAX * (float) Math.pow(Mth.clamp((float) (end - startedAt) / durationMs,
                0F, 1F), SHAKE_RISE);
        return Math.max(0F, peak * (1F - (now - end) / (float) SHAKE_TAIL_MS));
    }

    /**
     * Debris is stepped before the progress check, so pieces already falling finish their life
     * even after the collapse ends or is cleared.
     */
    private static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        // This comparison also catches a switch to no level, which empties the lists.
        if (level != lastLevel) {
            // A new level drops everything from the old one.
            lastLevel = level;
            cracks.clear();
            ceiling.clear();
            debris.clear();
        }
        if (level == null) return;

        debris.removeIf(piece -> {
            // Age is incremented first, so a piece is stepped for at most 39 ticks.
            if (++piece.age >= DEBRIS_LIFE) return true;
            step(level, piece);
            return false;
        });

        long now = System.currentTimeMillis();
        float progress = progress(now);
        if (progress < 0F) {
            // When the collapse ends, any shown overlays are removed and nothing more falls.
            if (!cracks.isEmpty()) clearCracks(level);
            ceiling.clear();
            return;
        }
        LocalPlayer player = mc.player;
        // The scan and rumble happen once per accepted value, on the first tick that has a player.
        if (scanPending && player != null) {
            scanPending = false;
            clearCracks(level); // a new collapse replaces the old cracks
            scan(level, BlockPos.containing(player.getEyePosition()));
            if (fresh) play(mc);
        }
        crack(level, progress, now);
        fall(level, progress);
    }

    /** Picks exposed blocks around the player to crack and finds the roof above. */
    private static void scan(ClientLevel level, BlockPos eye) {
        Vec3 focus = CubeCollapse.center;
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();
        List<BlockPos> picked = new ArrayList<>();
        int seen = 0;
        for (int x = -CRACK_RADIUS; x <= CRACK_RADIUS; x++) {
            for (int y = -CRACK_RADIUS; y <= CRACK_RADIUS; y++) {
                for (int z = -CRACK_RADIUS; z <= CRACK_RADIUS; z++) {
                    if (x * x + y * y + z * z > CRACK_RADIUS * CRACK_RADIUS) continue;
                    mut.set(eye.getX() + x, eye.getY() + y, eye.getZ() + z);
                    if (!solid(level.getBlockState(mut)) || !exposed(level, mut)) continue;
                    // Reservoir sample: every candidate survives with the same probability.
                    seen++;
                    if (picked.size() < MAX_CRACKS) picked.add(mut.immutable());
                    else if (random.nextInt(seen) < MAX_CRACKS)
                        picked.set(random.nextInt(MAX_CRACKS), mut.immutable());
                }
            }
        }

        // Starting at 1 keeps the divisor non-zero and normalises distances to at most 1; without
        // a centre, each distance is random instead.
        double farthest = 1D;
        for (BlockPos pos : picked) {
            farthest = Math.max(farthest, focus == null
                    ? 0D : Math.sqrt(pos.distToCenterSqr(focus)));
        }
        for (int i = 0; i < picked.size(); i++) {
            BlockPos pos = picked.get(i);
            double distance = focus == null
                    ? random.nextDouble() : Math.sqrt(pos.distToCenterSqr(focus)) / farthest;
            // Subtracting the index gives every crack its own progress id.
            cracks.add(new Crack(pos, level.getBlockState(pos), CRACK_ID - i,
                    (float) (CRACK_DELAY_BASE * distance
                            + CRACK_DELAY_JITTER * random.nextDouble())));
        }

        // For each column within radius 14, only the first solid block 1 to 24 above the eye is
        // examined. It is kept only if the block under it does not occlude; either way the search
        // in that column stops.
        ceiling.clear();
        for (int x = -CEILING_RADIUS; x <= CEILING_RADIUS; x++) {
            for (int z = -CEILING_RADIUS; z <= CEILING_RADIUS; z++) {
                if (x * x + z * z > CEILING_RADIUS * CEILING_RADIUS) continue;
                for (int y = 1; y <= CEILING_SEARCH; y++) {
                    mut.set(eye.getX() + x, eye.getY() + y, eye.getZ() + z);
                    BlockState state = level.getBlockState(mut);
                    if (!solid(state)) continue;
                    if (!level.getBlockState(mut.below()).canOcclude()) {
                        ceiling.add(new Ceiling(mut.immutable(), state));
                    }
                    break;
                }
            }
        }
    }

    /**
     * This counts only non-air blocks drawn as ordinary models.
     */
    private static boolean solid(BlockState state) {
        return !state.isAir() && state.getRenderShape() == RenderShape.MODEL;
    }

    /** At least one neighbour does not occlude. */
    private static boolean exposed(ClientLevel level, BlockPos pos) {
        for (Direction face : Direction.values()) {
            if (!level.getBlockState(pos.relative(face)).canOcclude()) return true;
        }
        return false;
    }

    /**
     * Stage is 10 × the progress past the delay over the remaining span. For example, delay 0.3 at
     * progress 0.65 gives 10 × 0.35 / 0.7 = 5; the 0.05 floor bounds that span for late delays.
     */
    private static void crack(ClientLevel level, float progress, long now) {
        for (Crack crack : cracks) {
            if (progress < crack.delay) continue;
            float scaled = 10F * (progress - crack.delay) / Math.max(0.05F, 1F - crack.delay);
            int stage = Mth.clamp((int) scaled, 0, 9);
            if (stage == crack.stage) continue;
            // If the rate limit refuses, the stage is still recorded, so that block never plays
            // its sound.
            if (crack.stage < 0 && localSoundAllowed(now)) {
                // First visible stage: play the block's break sound.
                Vec3 at = Vec3.atCenterOf(crack.pos);
                level.playLocalSound(at.x, at.y, at.z, crack.state.getSoundType().getBreakSound(),
                        SoundSource.BLOCKS, CRACK_VOLUME, CRACK_PITCH + 0.1F * random.nextFloat(),
                        false);
            }
            crack.stage = stage;
            level.destroyBlockProgress(crack.id, crack.pos, stage);
        }
    }

    /**
     * Stage -1 removes an overlay; cracks that never appeared are simply dropped.
     */
    private static void clearCracks(ClientLevel level) {
        for (Crack crack : cracks) {
            if (crack.stage >= 0) level.destroyBlockProgress(crack.id, crack.pos, -1);
        }
        cracks.clear();
    }

    private static void fall(ClientLevel level, float progress) {
        if (ceiling.isEmpty()) return;
        // Dust, crumbs and debris all grow with progress.
        int count = Math.round(Mth.lerp((float) Math.pow(progress, 1.3D),
                DUST_MIN, DUST_MAX));
        for (int i = 0; i < count; i++) {
            Ceiling from = ceiling.get(random.nextInt(ceiling.size()));
            level.addParticle(new BlockParticleOption(ParticleTypes.FALLING_DUST, from.state),
                    from.pos.getX() + random.nextDouble(), from.pos.getY() - 0.05D,
                    from.pos.getZ() + random.nextDouble(), 0D, 0D, 0D);
        }
        int crumbs = Math.round(CRUMBS_MAX * progress * progress);
        for (int i = 0; i < crumbs; i++) {
            Ceiling from = ceiling.get(random.nextInt(ceiling.size()));
            level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, from.state),
                    from.pos.getX() + random.nextDouble(), from.pos.getY() - 0.1D,
                    from.pos.getZ() + random.nextDouble(), 0D, -0.1D, 0D);
        }

        // Nothing at the start, the most at the end — an accumulator, because integers
        // starve a rate below one.
        debrisDue += DEBRIS_PER_TICK * (float) Math.pow(progress, 1.5D);
        // For example, at progress 0.5 the rate is 2.5 × 0.354 ≈ 0.88, so a piece spawns on most
        // ticks; at the end it is 2.5, giving two or three per tick.
        while (debrisDue >= 1F) {
            debrisDue -= 1F;
            if (debris.size() >= MAX_DEBRIS) continue;
            Ceiling from = ceiling.get(random.nextInt(ceiling.size()));
            TextureAtlasSprite sprite = CubeVanish.sprite(from.state);
            // A state with no sprite uses up its turn without spawning.
            if (sprite == null) continue;
            float size = DEBRIS_MIN + (DEBRIS_MAX - DEBRIS_MIN) * random.nextFloat();
            Vector3f axis = new Vector3f(random.nextFloat() * 2F - 1F,
                    random.nextFloat() * 2F - 1F, random.nextFloat() * 2F - 1F);
            // A near-zero random axis cannot be normalised, so it falls back to vertical.
            if (axis.lengthSquared() < 1e-4F) axis.set(0F, 1F, 0F);
            axis.normalize();
            // Pieces start inset 0.2 to 0.8 across the block and just under its underside, so the
            // collision box starts clear of the roof.
            Vec3 at = new Vec3(from.pos.getX() + 0.2D + 0.6D * random.nextDouble(),
                    from.pos.getY() - size / 2F - 0.02D,
                    from.pos.getZ() + 0.2D + 0.6D * random.nextDouble());
            Debris piece = new Debris(sprite,
                    CubeVanish.tint(level, from.state, from.pos), size, at, axis,
                    (random.nextFloat() * 2F - 1F) * SPIN, random);
            // Light is sampled at spawn so the piece is lit before its first step.
            piece.light = LightCoordsUtil.getLightCoords(level, BlockPos.containing(at));
            debris.add(piece);
        }
    }

    /**
     * The wanted move is clipped against the level's block shapes with an empty entity list. Any
     * blocked axis reverses that velocity at 30%; for example, vy -0.2 striking the floor becomes
     * 0.06 upward.
     */
    private static void step(ClientLevel level, Debris piece) {
        piece.xo = piece.x;
        piece.yo = piece.y;
        piece.zo = piece.z;
        piece.angleO = piece.angle;
        piece.vy -= GRAVITY;
        float half = piece.size / 2F;
        Vec3 wanted = new Vec3(piece.vx, piece.vy, piece.vz);
        // Collide a box of the piece's size against the level.
        AABB box = new AABB(piece.x - half, piece.y - half, piece.z - half,
                piece.x + half, piece.y + half, piece.z + half);
        Vec3 allowed = Entity.collideBoundingBox(
                CollisionContext.positionContext(piece.y), wanted, box, level, List.of());
        piece.x += allowed.x;
        piece.y += allowed.y;
        piece.z += allowed.z;
        if (allowed.x != wanted.x) {
            piece.vx = -piece.vx * BOUNCE;
        }
        if (allowed.z != wanted.z) {
            piece.vz = -piece.vz * BOUNCE;
        }
        // Only downward blocking counts as landing; this also damps horizontal motion and spin.
        if (allowed.y != wanted.y && wanted.y < 0D) {
            if (!piece.landed) {
                // Only the first contact per piece plays a sound.
                piece.landed = true;
                if (localSoundAllowed(System.currentTimeMillis())) {
                    level.playLocalSound(piece.x, piece.y, piece.z, LAND_SOUND, SoundSource.BLOCKS,
                            LAND_VOLUME, 0.7F + 0.3F * random.nextFloat(), false);
                }
            }
            piece.vy = -piece.vy * BOUNCE;
            piece.vx *= FRICTION;
            piece.vz *= FRICTION;
            piece.spin *= FRICTION; // rubble rolls slower once it lands
        } else {
            // Drag applies on every tick without floor contact, including after a ceiling or wall
            // hit.
            piece.vx *= DRAG;
            piece.vy *= DRAG;
            piece.vz *= DRAG;
        }
        piece.angle += piece.spin;
        piece.light = LightCoordsUtil.getLightCoords(level,
                BlockPos.containing(piece.x, piece.y, piece.z));
    }

    /**
     * This is a sliding one-second window: stale timestamps are dropped, and an allowed call
     * records itself, using up one of the six slots.
     */
    private static boolean localSoundAllowed(long now) {
        while (!localSounds.isEmpty() && now - localSounds.peekFirst() >= 1000L) {
            localSounds.pollFirst();
        }
        if (localSounds.size() >= LOCAL_SOUNDS_PER_SECOND) return false;
        localSounds.addLast(now);
        return true;
    }

    private static void play(Minecraft mc) {
        // This plays once, unlooped, with no attenuation and a relative position, so it sounds at
        // the listener's location regardless of the world coordinates.
        mc.getSoundManager().play(new SimpleSoundInstance(RUMBLE_SOUND, SoundSource.MASTER,
                1F, 1F, SoundInstance.createUnseededRandom(), false, 0,
                SoundInstance.Attenuation.NONE, 0D, 0D, 0D, true));
    }

    /**
     * Pieces are grouped by atlas so that each atlas is submitted once with a translucent entity
     * render type.
     */
    private static void render(LevelRenderContext context) {
        if (debris.isEmpty()) return;
        float partial = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false);
        Vec3 camera = context.levelState().cameraRenderState.pos;
        PoseStack pose = context.poseStack();
        Map<Identifier, List<Debris>> byAtlas = new HashMap<>();
        for (Debris piece : debris) {
            byAtlas.computeIfAbsent(piece.atlas, ignored -> new ArrayList<>()).add(piece);
        }
        byAtlas.forEach((atlas, list) -> context.submitNodeCollector().submitCustomGeometry(pose,
                RenderTypes.entityTranslucent(atlas), (entry, vertexConsumer) -> {
                    for (Debris piece : list) {
                        piece(vertexConsumer, entry, camera, piece, partial);
                    }
                }));
    }

    /**
     * This is a scratch quaternion reused for every piece; rotationAxis overwrites it before each
     * use.
     */
    private static final Quaternionf ROTATION = new Quaternionf();

    private static void piece(VertexConsumer consumer, PoseStack.Pose entry, Vec3 camera,
                              Debris piece, float partial) {
        // Nearly invisible pieces are skipped; otherwise fade becomes the alpha, and the packed
        // RGB tint is split into float channels.
        float fade = piece.fade(partial);
        if (fade <= 0.01F) return;
        int rgb = piece.color;
        int color = ARGB.colorFromFloat(fade, ((rgb >> 16) & 0xFF) / 255F,
                ((rgb >> 8) & 0xFF) / 255F, (rgb & 0xFF) / 255F);
        ROTATION.rotationAxis(Mth.lerp(partial, piece.angleO, piece.angle),
                piece.ax, piece.ay, piece.az);
        // Positions are interpolated and made camera-relative, and half of the edge length is
        // passed as the cube's extent.
        CubeVanish.texturedCube(consumer, entry,
                (float) (Mth.lerp(partial, piece.xo, piece.x) - camera.x),
                (float) (Mth.lerp(partial, piece.yo, piece.y) - camera.y),
                (float) (Mth.lerp(partial, piece.zo, piece.z) - camera.z),
                piece.size / 2F, ROTATION, piece.u0, piece.v0, piece.u1, piece.v1, color,
                piece.light);
    }
}
