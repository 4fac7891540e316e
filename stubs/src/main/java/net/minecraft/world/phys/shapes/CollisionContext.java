// Stand-in for Minecraft's CollisionContext: who or what collides, for shapes that depend on it. The stand-in's
// blocks are full cubes or nothing, so no context changes a shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** A context for something at the given height, with no entity. */
    static CollisionContext positionContext(double y) {
        return new CollisionContext() {};
    }
}
