// Stand-in for Minecraft's TickRateManager: whether the level's entities tick. The stand-in server never freezes
// the game (no /tick freeze), so only what a mixin adds freezes an entity.
package net.minecraft.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class TickRateManager {
    private boolean isFrozen;

    public boolean isEntityFrozen(Entity entity) {
        return isFrozen && !(entity instanceof Player) && entity.countPlayerPassengers() <= 0;
    }
}
