// Stand-in for Minecraft's PlayerSkin: only the body texture (no cape, elytra or model kind here).
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Identifier body) {
}
