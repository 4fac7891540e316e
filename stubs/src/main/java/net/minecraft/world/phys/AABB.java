// Stand-in for Minecraft's AABB: an axis-aligned box of doubles.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    /** The box stretched to cover a move along the vector. */
    public AABB expandTowards(Vec3 move) {
        return new AABB(minX + Math.min(0, move.x), minY + Math.min(0, move.y), minZ + Math.min(0, move.z),
                maxX + Math.max(0, move.x), maxY + Math.max(0, move.y), maxZ + Math.max(0, move.z));
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    /** Where the segment from {@code from} to {@code to} first enters the box (from itself when inside), if it does. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] start = {from.x, from.y, from.z}, along = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] low = {minX, minY, minZ}, high = {maxX, maxY, maxZ};
        double enter = 0, leave = 1;
        for (int axis = 0; axis < 3; axis++) {
            if (along[axis] == 0) {
                if (start[axis] < low[axis] || start[axis] > high[axis]) return Optional.empty();
                continue;
            }
            double a = (low[axis] - start[axis]) / along[axis], b = (high[axis] - start[axis]) / along[axis];
            enter = Math.max(enter, Math.min(a, b));
            leave = Math.min(leave, Math.max(a, b));
        }
        // Enter stays 0 when from is already inside, so from itself comes back; the game's clip
        // gives empty there, since it only tests faces crossed from outside.
        return enter <= leave ? Optional.of(from.lerp(to, enter)) : Optional.empty();
    }

    /** The mean edge length. */
    public double getSize() {
        return (maxX - minX + maxY - minY + maxZ - minZ) / 3.0;
    }
}
