// Stand-in for Minecraft's EntityTypes: the entity types the mod and the stand-in use.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;

public final class EntityTypes {
    public static final EntityType<Player> PLAYER = register("player", 0.6F, 1.8F);
    public static final EntityType<Arrow> ARROW = register("arrow", 0.5F, 0.5F);

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String name, float width, float height) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(id, width, height));
    }
}
