// Stand-in for Minecraft's Camera: placed at its entity's eyes each frame, then turned and moved.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;

    /** The host's side: the entity the camera follows. */
    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Entity entity() {
        return entity;
    }

    public void alignWithEntity(float partialTicks) {
        if (entity == null) return;
        setRotation(entity.getYRot(), entity.getXRot());
        position = entity.getEyePosition();
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Along the camera's own axes: forward, up, right. */
    protected void move(float forward, float up, float right) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        Vec3 look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vec3 upward = new Vec3(-Math.sin(yaw) * -Math.sin(pitch), Math.cos(pitch), Math.cos(yaw) * -Math.sin(pitch));
        Vec3 rightward = look.cross(upward);
        position = position.add(look.scale(forward)).add(upward.scale(up)).add(rightward.scale(right));
    }

    public Vec3 position() {
        return position;
    }

    public float xRot() {
        return xRot;
    }

    public float yRot() {
        return yRot;
    }

    /** The turn from the level's axes to the camera's, as the game builds it from yaw and pitch. */
    public Quaternionf rotation() {
        return new Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), (float) -Math.toRadians(xRot), 0.0F);
    }
}
