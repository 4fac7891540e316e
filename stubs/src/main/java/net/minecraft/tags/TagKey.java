// Stand-in for Minecraft's TagKey: the name of a tag of registry entries (items here).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {}
