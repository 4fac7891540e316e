// Stand-in for Minecraft's Blocks: the blocks the mod and the stand-in game register (air, rocks, bedrock, the ores
// found in rock, emerald blocks, lava, the end gateway, and the blocks whose items the containers hold).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;

public final class Blocks {
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, Identifier.parse("air"), new Block(true, SoundType.STONE));
    public static final Block STONE = register("stone");
    public static final Block BEDROCK = register("bedrock");
    public static final Block DIRT = register("dirt");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block OAK_PLANKS = register("oak_planks");
    public static final Block OAK_LOG = register("oak_log");
    public static final Block ENDER_CHEST = register("ender_chest");
    public static final Block LIGHT = register("light");
    public static final Block SHULKER_BOX = Registry.register(BuiltInRegistries.BLOCK, Identifier.parse("shulker_box"), new ShulkerBoxBlock(null));
    public static final Block RED_SHULKER_BOX = Registry.register(BuiltInRegistries.BLOCK, Identifier.parse("red_shulker_box"), new ShulkerBoxBlock(DyeColor.RED));
    public static final Block DEEPSLATE = register("deepslate", "axis=x", "axis=y", "axis=z");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block BLACKSTONE = register("blackstone");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore");
    public static final Block DIAMOND_ORE = register("diamond_ore");
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore");
    public static final Block REDSTONE_ORE = register("redstone_ore", "lit=false", "lit=true");
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore");
    public static final Block ANCIENT_DEBRIS = register("ancient_debris");
    public static final Block GILDED_BLACKSTONE = register("gilded_blackstone");
    public static final Block EMERALD_BLOCK = register("emerald_block");
    /** A full cube here like every other block (the stand-in has no fluid but the empty one). */
    public static final Block LAVA = register("lava");
    public static final Block END_GATEWAY = Registry.register(BuiltInRegistries.BLOCK, Identifier.parse("end_gateway"), new TheEndGatewayBlock());

    private Blocks() {}

    private static Block register(String id, String... states) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.parse(id), new Block(false, SoundType.STONE, states));
    }
}
