// Stand-in for Minecraft's ItemTags: the item tags the stand-in game checks.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SWORDS = new TagKey<>(Identifier.parse("swords"));
    public static final TagKey<Item> SPEARS = new TagKey<>(Identifier.parse("spears"));

    private ItemTags() {}
}
