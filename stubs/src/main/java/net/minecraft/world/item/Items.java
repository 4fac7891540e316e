// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in game use, registered by id.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item COMPASS = register("compass", new Item());
    public static final Item STICK = register("stick", new Item());
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(1.6, Set.of(ItemTags.SWORDS)));

    private Items() {}

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(id), item);
    }
}
