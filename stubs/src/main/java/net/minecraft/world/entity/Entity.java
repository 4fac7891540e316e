// Stand-in for Minecraft's Entity: id, UUID, position (and the last tick's), the server's velocity (each tick moves it
// by that much; no drag or gravity), rotation, level and box size, ground and sprint flags, team, passengers, and the
// movement collision against the level's block shapes. It owns the items it carries.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Entity implements ItemOwner {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean onGround;
    private boolean sprinting;
    private final List<Entity> passengers = new ArrayList<>();
    public int tickCount;
    /** Where it was at the start of this tick: frames draw it between there and its position. */
    public double xo;
    public double yo;
    public double zo;
    public double fallDistance;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /** The stand-in keeps no previous position: every partial tick gives the current one. */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** The velocity the server sets (its entity motion packet), in blocks per tick. */
    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setOldPos() {
        xo = getX();
        yo = getY();
        zo = getZ();
    }

    public final Vec3 getPosition(float partialTicks) {
        return new Vec3(Mth.lerp(partialTicks, xo, getX()), Mth.lerp(partialTicks, yo, getY()), Mth.lerp(partialTicks, zo, getZ()));
    }

    /** Placed and turned at once. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** The unit vector the entity looks along. */
    public Vec3 getViewVector(float partialTick) {
        float pitch = xRot * Mth.DEG_TO_RAD;
        float yaw = -yRot * Mth.DEG_TO_RAD;
        float cosPitch = Mth.cos(pitch);
        return new Vec3(Mth.sin(yaw) * cosPitch, -Mth.sin(pitch), Mth.cos(yaw) * cosPitch);
    }

    /** Mouse turn: 0.15 degree per unit, pitch held within +-90. */
    public void turn(double yRotDelta, double xRotDelta) {
        xRot = Mth.clamp(xRot + (float) xRotDelta * 0.15F, -90.0F, 90.0F);
        yRot += (float) yRotDelta * 0.15F;
    }

    public float getBbWidth() {
        return type.width();
    }

    public float getBbHeight() {
        return type.height();
    }

    public float getEyeHeight() {
        return type.height() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    /** Near enough to draw: within 64 times the box's mean size. */
    public boolean shouldRender(double camX, double camY, double camZ) {
        double range = getBoundingBox().getSize() * 64.0;
        return position.distanceToSqr(new Vec3(camX, camY, camZ)) < range * range;
    }

    /** Players go by name; the stand-in's players have none, so every entity goes by its UUID. */
    public String getScoreboardName() {
        return uuid.toString();
    }

    public PlayerTeam getTeam() {
        return level.getScoreboard().getPlayersTeam(getScoreboardName());
    }

    public boolean startRiding(Entity vehicle) {
        vehicle.passengers.add(this);
        return true;
    }

    public int countPlayerPassengers() {
        return (int) passengers.stream().filter(passenger -> passenger instanceof Player).count();
    }

    /**
     * The part of a move that the box can make before it hits a block's collision shape or one of the given
     * shapes: up or down first, then along the longer of the two horizontal axes, then the other.
     */
    public static Vec3 collideBoundingBox(CollisionContext context, Vec3 movement, AABB box, Level level,
            List<VoxelShape> entityColliders) {
        List<AABB> colliders = new ArrayList<>();
        for (VoxelShape shape : entityColliders) colliders.addAll(shape.toAabbs());
        AABB reach = box.expandTowards(movement);
        for (int x = Mth.floor(reach.minX); x <= Mth.floor(reach.maxX); x++)
            for (int y = Mth.floor(reach.minY); y <= Mth.floor(reach.maxY); y++)
                for (int z = Mth.floor(reach.minZ); z <= Mth.floor(reach.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs())
                        colliders.add(part.move(x, y, z));
                }
        double dy = collide(colliders, box, movement.y, 1);
        box = box.move(0, dy, 0);
        double dx;
        double dz;
        if (Math.abs(movement.x) < Math.abs(movement.z)) {
            dz = collide(colliders, box, movement.z, 2);
            dx = collide(colliders, box.move(0, 0, dz), movement.x, 0);
        } else {
            dx = collide(colliders, box, movement.x, 0);
            dz = collide(colliders, box.move(dx, 0, 0), movement.z, 2);
        }
        return new Vec3(dx, dy, dz);
    }

    /** How far the box moves along one axis (0 x, 1 y, 2 z) before touching a collider that overlaps it across. */
    private static double collide(List<AABB> colliders, AABB box, double move, int axis) {
        double[] b = {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ};
        for (AABB collider : colliders) {
            double[] c = {collider.minX, collider.minY, collider.minZ, collider.maxX, collider.maxY, collider.maxZ};
            boolean across = true;
            for (int other = 0; other < 3; other++) {
                if (other != axis && (c[other + 3] <= b[other] + 1.0E-7 || c[other] >= b[other + 3] - 1.0E-7)) across = false;
            }
            if (!across) continue;
            if (move > 0 && c[axis] >= b[axis + 3] - 1.0E-7) move = Math.min(move, c[axis] - b[axis + 3]);
            else if (move < 0 && c[axis + 3] <= b[axis] + 1.0E-7) move = Math.max(move, c[axis + 3] - b[axis]);
        }
        return move;
    }

    /** The stand-in has no game modes: nothing is a spectator. */
    public boolean isSpectator() {
        return false;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public void tick() {
        tickCount++;
        position = position.add(deltaMovement);
    }
}
