// Stand-in for Minecraft's PlayerInfo: a row of the server's player list, with the player's game mode and skin (no
// skin textures are served here: the default skin for the player's UUID).
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final PlayerSkin skin;
    private final GameType gameMode;

    public PlayerInfo(UUID profileId, GameType gameMode) {
        this.skin = DefaultPlayerSkin.get(profileId);
        this.gameMode = gameMode;
    }

    public PlayerSkin getSkin() {
        return skin;
    }

    public GameType getGameMode() {
        return gameMode;
    }
}
