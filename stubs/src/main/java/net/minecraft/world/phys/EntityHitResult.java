// Stand-in for Minecraft's EntityHitResult: the entity the crosshair aims at, and the point of its box hit.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(Type.ENTITY, location);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
