// Stand-in for Minecraft's Frustum: what the camera can see, taken plainly as the half-space in front of it.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 position;
    private final Vec3 look;

    /** The host's side: the camera's position and its look direction from its yaw and pitch, degrees. */
    public Frustum(Vec3 position, float yRot, float xRot) {
        this.position = position;
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        this.look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** A box is visible when one of its corners lies in front of the camera. */
    public boolean isVisible(AABB box) {
        for (int corner = 0; corner < 8; corner++) {
            Vec3 at = new Vec3((corner & 1) == 0 ? box.minX : box.maxX, (corner & 2) == 0 ? box.minY : box.maxY,
                    (corner & 4) == 0 ? box.minZ : box.maxZ);
            // Culls only what lies behind; the game also culls sideways.
            if (at.subtract(position).dot(look) >= 0) return true;
        }
        return false;
    }
}
