// Stand-in for Minecraft's BuiltInRegistries: the game's built-in registries the mod looks names up in; they hold
// what the stand-in game registers.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new MappedRegistry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>();
    public static final Registry<Item> ITEM = new MappedRegistry<>();
    public static final Registry<Block> BLOCK = new MappedRegistry<>();

    static {
        // As vanilla's bootstrap: reading the block registry's default entry loads Blocks, which registers every block.
        Block air = Blocks.AIR;
    }

    private BuiltInRegistries() {}
}
