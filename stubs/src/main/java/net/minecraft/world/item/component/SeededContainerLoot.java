// Stand-in for Minecraft's SeededContainerLoot: a container's loot table (by id) and seed, not rolled yet.
package net.minecraft.world.item.component;

import net.minecraft.resources.Identifier;

public record SeededContainerLoot(Identifier lootTable, long seed) {
}
