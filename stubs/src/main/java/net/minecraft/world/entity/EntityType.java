// Stand-in for Minecraft's EntityType: an id, the entity's box size and, for the types the game registers, how to
// make one; and the loading of an entity from its saved tag.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class EntityType<T extends Entity> {
    private final Identifier id;
    private final float width;
    private final float height;
    private final @Nullable EntityFactory<T> factory;

    public EntityType(Identifier id, float width, float height) {
        this(id, width, height, null);
    }

    public EntityType(Identifier id, float width, float height, @Nullable EntityFactory<T> factory) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public Identifier id() {
        return id;
    }

    /** The translated name: {@code entity.<namespace>.<path>}. */
    public Component getDescription() {
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
    }

    public String toShortString() {
        return id.getPath();
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /** A new entity of this type, or null for a type the game cannot make. */
    public @Nullable T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    /** The entity a saved tag names by its {@code id}, made in the level and passed through the processor. */
    public static @Nullable Entity loadEntityRecursive(CompoundTag tag, Level level, EntitySpawnRequest request,
            EntityProcessor processor) {
        Identifier typeId = Identifier.tryParse(tag.getStringOr("id", ""));
        EntityType<?> type = typeId == null ? null : BuiltInRegistries.ENTITY_TYPE.getValue(typeId);
        Entity entity = type == null ? null : type.create(level, request.reason());
        return entity == null ? null : processor.process(entity);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
