// Stand-in for Minecraft's EntityTypes: the entity types the mod and the stand-in use.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    public static final EntityType<Player> PLAYER = new EntityType<>(Identifier.parse("player"), 0.6F, 1.8F);

    private EntityTypes() {}
}
