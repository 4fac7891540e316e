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
    public static final Item DIAMOND_SPEAR = register("diamond_spear", new Item(4.0, Set.of(ItemTags.SPEARS)));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item());
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item());
    public static final Item SHIELD = register("shield", new Item());
    public static final Item BRUSH = register("brush", new Item());
    public static final Item CROSSBOW = register("crossbow", new Item());
    public static final Item ECHO_SHARD = register("echo_shard", new Item());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item());
    public static final Item POTION = register("potion", new Item());

    private Items() {}

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(id), item);
    }
}
