// Stand-in for Minecraft's BuiltInRegistries: the game's own registries the mod and the stand-in read.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new MappedRegistry<>();
    public static final Registry<Item> ITEM = new MappedRegistry<>();

    private BuiltInRegistries() {}
}
