// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in game use.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item AIR = new Item();
    public static final Item COMPASS = new Item();
    public static final Item STICK = new Item();
    public static final Item DIAMOND_SWORD = new Item(1.6, Set.of(ItemTags.SWORDS));

    private Items() {}
}
