// Stand-in for Minecraft's MultiPlayerGameMode: the local player's attack on an entity (the attack packet to the server
// is not stood in) and its block breaking. No block is ever being broken here, so there is nothing to stop.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    /** The player's own melee attack, unless it is a spectator. */
    public void attack(Player player, Entity target) {
        if (!player.isSpectator()) player.attack(target);
    }

    public void stopDestroyBlock() {
    }
}
