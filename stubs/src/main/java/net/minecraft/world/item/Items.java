// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in name, registered under their ids.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = registerItem("air", Item::new, new Item.Properties());
    public static final Item STONE = registerBlock("stone", Blocks.STONE);
    public static final Item DIRT = registerBlock("dirt", Blocks.DIRT);
    public static final Item COBBLESTONE = registerBlock("cobblestone", Blocks.COBBLESTONE);
    public static final Item OAK_PLANKS = registerBlock("oak_planks", Blocks.OAK_PLANKS);
    public static final Item OAK_LOG = registerBlock("oak_log", Blocks.OAK_LOG);
    public static final Item ENDER_CHEST = registerBlock("ender_chest", Blocks.ENDER_CHEST);
    /**
     * Both shulker box items lack vanilla's default empty CONTAINER component, so get(CONTAINER)
     * on a fresh box gives null here but empty contents in vanilla.
     */
    public static final Item SHULKER_BOX = registerBlock("shulker_box", Blocks.SHULKER_BOX, new Item.Properties().stacksTo(1));
    public static final Item RED_SHULKER_BOX = registerBlock("red_shulker_box", Blocks.RED_SHULKER_BOX, new Item.Properties().stacksTo(1));
    public static final Item LIGHT = registerBlock("light", Blocks.LIGHT);
    public static final Item IRON_PICKAXE = registerItem("iron_pickaxe", Item::new, new Item.Properties().durability(250));
    public static final Item COMPASS = registerItem("compass", Item::new, new Item.Properties());
    /**
     * Vanilla's apple carries a food component; this one has none.
     */
    public static final Item APPLE = registerItem("apple", Item::new, new Item.Properties());
    public static final Item EMERALD = registerItem("emerald", Item::new, new Item.Properties());
    public static final Item IRON_INGOT = registerItem("iron_ingot", Item::new, new Item.Properties());
    public static final Item STICK = registerItem("stick", Item::new, new Item.Properties());
    /**
     * These weapons, armor and tools set no durability here, unlike vanilla, where the sword,
     * diamond armor, shield, brush and crossbow are damageable.
     */
    public static final Item DIAMOND_SWORD = registerItem("diamond_sword", Item::new, new Item.Properties().stacksTo(1).attackSpeed(-2.4).tag(ItemTags.SWORDS));
    public static final Item DIAMOND_SPEAR = registerItem("diamond_spear", Item::new, new Item.Properties().stacksTo(1).tag(ItemTags.SPEARS));
    public static final Item DIAMOND_HELMET = registerItem("diamond_helmet", Item::new, new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_CHESTPLATE = registerItem("diamond_chestplate", Item::new, new Item.Properties().stacksTo(1));
    public static final Item SHIELD = registerItem("shield", Item::new, new Item.Properties().stacksTo(1));
    public static final Item BRUSH = registerItem("brush", Item::new, new Item.Properties().stacksTo(1));
    public static final Item CROSSBOW = registerItem("crossbow", Item::new, new Item.Properties().stacksTo(1));
    public static final Item ECHO_SHARD = registerItem("echo_shard", Item::new, new Item.Properties());
    public static final Item GLASS_BOTTLE = registerItem("glass_bottle", Item::new, new Item.Properties());
    public static final Item POTION = registerItem("potion", Item::new, new Item.Properties().stacksTo(1));
    public static final Item NAME_TAG = registerItem("name_tag", Item::new, new Item.Properties());

    private Items() {}

    private static Item registerBlock(String name, Block block) {
        return registerBlock(name, block, new Item.Properties());
    }

    private static Item registerBlock(String name, Block block, Item.Properties properties) {
        return registerItem(name, props -> new BlockItem(block, props), properties);
    }

    private static Item registerItem(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(properties.setId(id)));
    }
}
