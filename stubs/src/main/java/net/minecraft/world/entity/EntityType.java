// Stand-in for Minecraft's EntityType: an id and the entity's box size.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class EntityType<T extends Entity> {
    private final Identifier id;
    private final float width;
    private final float height;

    public EntityType(Identifier id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public Identifier id() {
        return id;
    }

    /** The translated name: {@code entity.<namespace>.<path>}. */
    public Component getDescription() {
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
