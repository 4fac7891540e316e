// Stand-in for Minecraft's DefaultPlayerSkin: the skin a player without one of its own wears, chosen by its UUID
// (here among Steve and Alex only).
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

public final class DefaultPlayerSkin {
    private static final PlayerSkin[] DEFAULT_SKINS = {
            new PlayerSkin(Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png")),
            new PlayerSkin(Identifier.withDefaultNamespace("textures/entity/player/slim/alex.png"))};

    private DefaultPlayerSkin() {}

    public static PlayerSkin get(UUID profileId) {
        // With two skins, a UUID can land on another skin than in the game, which picks among
        // more.
        return DEFAULT_SKINS[Math.floorMod(profileId.hashCode(), DEFAULT_SKINS.length)];
    }
}
