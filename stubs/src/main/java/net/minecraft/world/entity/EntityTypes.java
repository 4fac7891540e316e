// Stand-in for Minecraft's EntityTypes: the entity types the mod and the stand-in use.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    public static final EntityType<Player> PLAYER = register("player", 0.6F, 1.8F, null);
    public static final EntityType<Arrow> ARROW = register("arrow", 0.5F, 0.5F, Arrow::new);
    public static final EntityType<Slime> SLIME = register("slime", 0.52F, 0.52F, Slime::new);
    /**
     * Zombies, spiders and pigs are made as plain anonymous Mobs here, with none of Minecraft's
     * Zombie, Spider or Pig behaviour.
     */
    public static final EntityType<Mob> ZOMBIE = register("zombie", 0.6F, 1.95F, (type, level) -> new Mob(type, level) {});
    public static final EntityType<Mob> SPIDER = register("spider", 1.4F, 0.9F, (type, level) -> new Mob(type, level) {});
    public static final EntityType<Ghast> GHAST = register("ghast", 4.0F, 4.0F, Ghast::new);
    public static final EntityType<Creeper> CREEPER = register("creeper", 0.6F, 1.7F, Creeper::new);
    public static final EntityType<Mob> PIG = register("pig", 0.9F, 0.9F, (type, level) -> new Mob(type, level) {});
    public static final EntityType<ItemEntity> ITEM = register("item", 0.25F, 0.25F, ItemEntity::new);

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String name, float width, float height,
            EntityType.EntityFactory<T> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(id, width, height, factory));
    }
}
