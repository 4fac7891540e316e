package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Limbs torn off a zombie, rendered client-side.
 *
 * <p>The number of lost limbs per entity is published over {@code ModState}.
 * Each newly lost limb (right arm, left arm, head) flies away as a fading,
 * tumbling copy of the zombie model's own part, drawn with the zombie texture.
 *
 * <p>Each piece is slowed by whatever time stop holds where it currently is,
 * sampled per piece.
 */
public final class CubeLimbs {

    /** State key: comma-separated entries of entity id, lost limb count and game time. */
    public static final String KEY = "cube.limbs";

    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/zombie/zombie.png");

    private static final int ARM_RIGHT = 1;
    private static final int ARM_LEFT = 2;
    private static final int HEAD = 3;

    /** Never fly a limb that was torn off long ago - only fresh strikes. */
    private static final long FRESH_TICKS = 40L;
    private static final long LIFE_MS = 1_100L;
    private static final long FADE_FROM_MS = 500L;

    private static final double GRAVITY = 24.0;
    private static final double BOUNCE = 0.35;
    private static final double GROUND_DRAG = 0.55;
    private static final double REST_SPEED = 1.0;

    private static final double ARM_SIDE = 2.2;
    private static final double ARM_FORWARD = 0.8;
    private static final double ARM_UP = 3.2;
    private static final double HEAD_UP = 4.2;
    private static final double JITTER = 0.8;

    private static final float ARM_SPIN = 9.0F;
    private static final float HEAD_SPIN = 7.0F;
    private static final float SPIN_BIAS = 0.5F;

    private static final int MAX_PIECES = 32;

    private static final Vector3f RIGHT_ARM_CENTER = new Vector3f(-1.0F, 4.0F, 0.0F);
    private static final Vector3f LEFT_ARM_CENTER = new Vector3f(1.0F, 4.0F, 0.0F);
    private static final Vector3f HEAD_CENTER = new Vector3f(0.0F, -4.0F, 0.0F);

    private static final double ARM_HALF = 0.125;
    private static final double HEAD_HALF = 0.25;

    /**
     * Replaced whole and never mutated, so a reader sees one complete snapshot.
     */
    private static volatile Map<Integer, Integer> lost = Map.of();

    /** Tear-offs waiting for a rendered frame to receive them. */
    private record Detach(int entityId, int from, int to, long at) {}

    /**
     * Shared between onState and the render frame, always accessed under its own lock. Pieces are
     * touched only from the render path.
     */
    private static final List<Detach> pending = new ArrayList<>();

    private static final List<Piece> pieces = new ArrayList<>();
    private static final Random random = new Random();

    private static ModelPart rightArm;
    private static ModelPart leftArm;
    private static ModelPart head;

    private static long lastFrame;

    /** Carries an entity's lost limb count on the entity itself. */
    public interface Tagged {
        void lgfSs1$setLostLimbs(int lostLimbs);

        int lgfSs1$lostLimbs();
    }

    private CubeLimbs() {}

    public static void init() {
        ModState.listen(KEY, CubeLimbs::onState);
        LevelRenderEvents.COLLECT_SUBMITS.register(CubeLimbs::render);
    }

    private static void onState(String value) {
        Map<Integer, Integer> snapshot = new HashMap<>();
        List<Detach> torn = new ArrayList<>();
        if (!value.isEmpty()) {
            for (String entry : value.split(",")) {
                String[] parts = entry.split(":");
                if (parts.length < 3) {
                    continue;
                }
                try {
                    int entityId = Integer.parseInt(parts[0].trim());
                    // Counts outside 0 to 3 are clamped.
                    int limbs = Mth.clamp(Integer.parseInt(parts[1].trim()), 0, HEAD);
                    // The stamp tells a late arrival from a limb that is torn off now.
                    long tornAt = Long.parseLong(parts[2].trim());
                    snapshot.put(entityId, limbs);
                    int before = lost.getOrDefault(entityId, 0);
                    if (limbs > before) {
                        torn.add(new Detach(entityId, before + 1, limbs, tornAt));
                    }
                } catch (NumberFormatException ignored) {
                    // skip a malformed entry rather than lose the whole snapshot
                }
            }
        }
        // Published only after the loop so every comparison above sees the old map. An entity left
        // out of the new value drops to 0, so its next count is treated as fresh tear-offs.
        lost = Map.copyOf(snapshot);
        synchronized (pending) {
            pending.addAll(torn);
        }
    }

    /** Number of limbs an entity has lost, from 0 to 3. */
    public static int lost(int entityId) {
        Map<Integer, Integer> snapshot = lost;
        if (snapshot.isEmpty()) {
            return 0;
        }
        return snapshot.getOrDefault(entityId, 0);
    }

    /** Hides the parts the model would draw itself for limbs that are gone. */
    public static boolean hide(HumanoidModel<?> model, int lost, boolean spared) {
        // With nothing lost and not spared, visibility is left untouched. When spared with 0 lost,
        // all three parts are made visible again.
        if (lost <= 0 && !spared) {
            return false;
        }
        // Limbs go in a fixed order: right arm at 1, left arm at 2, head at 3.
        model.rightArm.visible = lost < ARM_RIGHT;
        model.leftArm.visible = lost < ARM_LEFT;
        model.head.visible = lost < HEAD;
        return lost > 0;
    }

    /** One tumbling part mid-air. Mutable on purpose - it is stepped every frame. */
    private static final class Piece {

        final ModelPart part;
        final boolean arm;
        final float yaw;
        final float scale;
        /** Half the part's size, for resting it on the ground. */
        final double half;
        final Vector3f axis;

        double age;
        double x;
        double y;
        double z;
        double vx;
        double vy;
        double vz;
        float spin;
        float angle;

        Piece(ModelPart part, boolean arm, float yaw, float scale, Vec3 at, Vec3 velocity, Vector3f axis, float spin) {
            this.part = part;
            this.arm = arm;
            this.yaw = yaw;
            this.scale = scale;
            this.half = (arm ? ARM_HALF : HEAD_HALF) * scale;
            this.axis = axis;
            this.spin = spin;
            this.x = at.x;
            this.y = at.y;
            this.z = at.z;
            this.vx = velocity.x;
            this.vy = velocity.y;
            this.vz = velocity.z;
        }
    }

    /**
     * Fly the limbs that have just been torn off.
     *
     * <p>The state arrives whether or not anything is being rendered, so a tear-off
     * is only picked up on a frame that actually renders.
     */
    private static void detach(ClientLevel level, float partial) {
        List<Detach> torn;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            torn = new ArrayList<>(pending);
            pending.clear();
        }
        // Pending entries were already cleared, so if baking fails these tear-offs are dropped
        // rather than retried.
        if (!bake()) {
            return;
        }
        long now = level.getGameTime();
        for (Detach detach : torn) {
            // Game-time ticks: a stamp more than 40 ticks old is skipped. A stamp ahead of now
            // gives a negative gap and passes.
            if (now - detach.at() > FRESH_TICKS) {
                continue;
            }
            Entity entity = level.getEntity(detach.entityId());
            if (!(entity instanceof LivingEntity living)) {
                continue;
            }
            for (int limb = detach.from(); limb <= detach.to(); limb++) {
                // Limbs beyond 32 live pieces are discarded, not queued for later.
                if (pieces.size() < MAX_PIECES) {
                    pieces.add(piece(living, limb, partial));
                }
            }
        }
    }

    private static Piece piece(LivingEntity zombie, int limb, float partial) {
        float yaw = Mth.rotLerp(partial, zombie.yBodyRotO, zombie.yBodyRot);
        float scale = zombie.getScale();
        double rad = Math.toRadians(yaw);
        // Yaw 0 gives forward (0, 0, 1) and side (-1, 0, 0).
        Vec3 forward = new Vec3(-Math.sin(rad), 0.0, Math.cos(rad));
        Vec3 side = new Vec3(-Math.cos(rad), 0.0, -Math.sin(rad));
        Vec3 feet = zombie.getPosition(partial);

        Vector3f axis = new Vector3f(random.nextFloat() - 0.5F, random.nextFloat() - 0.5F, random.nextFloat() - 0.5F);
        // A near-zero random axis cannot be normalized, so X stands in.
        if (axis.lengthSquared() < 1.0E-4F) {
            axis.set(1.0F, 0.0F, 0.0F);
        }
        axis.normalize();

        // Upward spread is never negative and is halved by SPIN_BIAS, so at most 0.4.
        Vec3 spill = new Vec3((random.nextDouble() - 0.5) * JITTER, random.nextDouble() * JITTER * SPIN_BIAS,
                (random.nextDouble() - 0.5) * JITTER);

        if (limb >= HEAD) {
            Vec3 at = feet.add(0.0, 1.75 * scale, 0.0);
            return new Piece(head, false, yaw, scale, at, new Vec3(0.0, HEAD_UP, 0.0).add(spill), axis, HEAD_SPIN);
        }
        double right = limb == ARM_RIGHT ? 1.0 : -1.0;
        Vec3 at = feet.add(side.scale(0.375 * right * scale)).add(forward.scale(0.25 * scale))
                .add(0.0, 1.38 * scale, 0.0);
        Vec3 velocity = side.scale(ARM_SIDE * right).add(forward.scale(ARM_FORWARD)).add(0.0, ARM_UP, 0.0).add(spill);
        return new Piece(limb == ARM_RIGHT ? rightArm : leftArm, true, yaw, scale, at, velocity, axis, ARM_SPIN);
    }

    /** Pull the zombie model's own parts apart and recenter them so they spin on their origin. */
    private static boolean bake() {
        // Head is assigned last, so a non-null head means all three parts baked. A failure partway
        // leaves head null and the bake is tried again next time.
        if (head != null) {
            return true;
        }
        try {
            ModelPart model = Minecraft.getInstance().getEntityModels().bakeLayer(ModelLayers.ZOMBIE);
            rightArm = centered(model.getChild("right_arm"), RIGHT_ARM_CENTER);
            leftArm = centered(model.getChild("left_arm"), LEFT_ARM_CENTER);
            head = centered(model.getChild("head"), HEAD_CENTER);
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    private static ModelPart centered(ModelPart part, Vector3f center) {
        // The negated center becomes the part's offset, so that spot sits on the origin the pose
        // rotates about; right arm (-1, 4, 0) gives offset (1, -4, 0).
        part.setInitialPose(PartPose.offset(-center.x(), -center.y(), -center.z()));
        part.resetPose();
        return part;
    }

    private static void render(LevelRenderContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        long now = System.currentTimeMillis();
        // The first frame steps 0 seconds, and a long stall is capped at 0.1 s so pieces do not
        // jump.
        float dt = lastFrame == 0L ? 0.0F : Math.min(0.1F, (now - lastFrame) / 1000.0F);
        lastFrame = now;
        if (level == null) {
            pieces.clear();
            return;
        }
        detach(level, minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false));
        if (pieces.isEmpty()) {
            return;
        }

        Vec3 camera = context.levelState().cameraRenderState.pos;
        PoseStack poseStack = context.poseStack();
        RenderType type = RenderTypes.entityTranslucent(TEXTURE);

        Iterator<Piece> it = pieces.iterator();
        while (it.hasNext()) {
            Piece piece = it.next();
            // Both the piece's clock and its motion are scaled by the time stop where it is.
            float scale = CubeTimeStop.scaleAt(piece.x, piece.y, piece.z);
            // Age is in milliseconds. Under a full stop (scale 0) a piece neither ages nor
            // expires.
            piece.age += dt * 1000.0F * scale;
            if (piece.age >= LIFE_MS) {
                it.remove();
                continue;
            }
            fall(level, piece, dt * scale);
            // Opaque for 500 ms, then linear to zero at 1100 ms; age 800 gives 1 - 300/600 = 0.5.
            float alpha = piece.age <= FADE_FROM_MS ? 1.0F
                    : 1.0F - (float) (piece.age - FADE_FROM_MS) / (LIFE_MS - FADE_FROM_MS);
            int light = LightCoordsUtil.getLightCoords(level, BlockPos.containing(piece.x, piece.y, piece.z));

            poseStack.pushPose();
            poseStack.translate(piece.x - camera.x, piece.y - camera.y, piece.z - camera.z);
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - piece.yaw));
            poseStack.mulPose(new Quaternionf().rotationAxis(piece.angle, piece.axis));
            // X and Y are flipped as for entity models; Z keeps its sign.
            poseStack.scale(-piece.scale, -piece.scale, piece.scale);
            if (piece.arm) {
                // Only arms get this quarter turn about X, applied after the flip.
                poseStack.mulPose(Axis.XP.rotation(-Mth.HALF_PI));
            }
            context.submitNodeCollector().submitModelPart(piece.part, poseStack, type, light,
                    OverlayTexture.NO_OVERLAY, null, ARGB.color(Mth.clamp(Math.round(alpha * 255.0F), 0, 255), 0xFFFFFF),
                    null);
            poseStack.popPose();
        }
    }

    /** Gravity, drift and a damped bounce on the floor. */
    private static void fall(ClientLevel level, Piece piece, float dt) {
        // Zero on the first frame or inside a full stop: no motion and no ground check.
        if (dt <= 0.0F) {
            return;
        }
        piece.vy -= GRAVITY * dt;
        piece.x += piece.vx * dt;
        piece.y += piece.vy * dt;
        piece.z += piece.vz * dt;
        piece.angle += piece.spin * dt;

        double rest = floor(level, piece);
        // A rising piece is never snapped down, so a bounce can climb away from the floor.
        if (piece.y - piece.half > rest || piece.vy > 0.0) {
            return;
        }
        piece.y = rest + piece.half;
        // Rebound keeps 35% of the impact speed; landing at -6 gives 2.1, while -2 gives 0.7,
        // which is under 1.0 and so stops.
        piece.vy = -piece.vy * BOUNCE;
        if (piece.vy < REST_SPEED) {
            piece.vy = 0.0;
        }
        piece.vx *= GROUND_DRAG;
        piece.vz *= GROUND_DRAG;
        // The same 0.5 factor halves spin on every ground contact.
        piece.spin *= SPIN_BIAS;
    }

    /** Top of the first solid block under the piece, or negative infinity if none is near. */
    private static double floor(ClientLevel level, Piece piece) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans five blocks, from the one holding the piece's top downward. With no hit the floor
        // is negative infinity and the piece falls until it expires.
        int from = Mth.floor(piece.y + piece.half);
        for (int y = from; y >= from - 4; y--) {
            cursor.set(Mth.floor(piece.x), y, Mth.floor(piece.z));
            VoxelShape shape = level.getBlockState(cursor).getCollisionShape(level, cursor);
            if (shape.isEmpty()) {
                continue;
            }
            // Shape height is relative to the block, so a half-height shape at y gives y + 0.5.
            double top = y + shape.max(Direction.Axis.Y);
            // Ignores a surface above the piece's top, e.g. a block it is passing under.
            if (top <= piece.y + piece.half) {
                return top;
            }
        }
        return Double.NEGATIVE_INFINITY;
    }
}
