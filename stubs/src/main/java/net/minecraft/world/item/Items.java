// Stand-in for Minecraft's Items: the items the stand-in game uses.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item AIR = new Item(4.0, Set.of());
    public static final Item STICK = new Item(4.0, Set.of());
    public static final Item DIAMOND_SWORD = new Item(1.6, Set.of(ItemTags.SWORDS));

    private Items() {}
}
