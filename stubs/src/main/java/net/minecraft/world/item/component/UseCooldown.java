// Stand-in for Minecraft's UseCooldown: the item data component naming an item's cooldown length and group.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record UseCooldown(float seconds, Optional<Identifier> cooldownGroup) {
}
