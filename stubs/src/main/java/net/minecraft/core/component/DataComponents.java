// Stand-in for Minecraft's DataComponents: the item data components the mod reads, registered under their ids.
// Tooltip display, enchantments and container loot have no codec here: the stand-in does not save them.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.SeededContainerLoot;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.UseCooldown;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    /**
     * The int components use a plain Codec.INT here, so any int is read and written; Minecraft's
     * codecs hold max stack size to 1 to 99, max damage to positive values and damage to values of
     * zero or more.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", builder -> builder.persistent(Codec.INT));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", builder -> builder.persistent(Codec.INT));
    public static final DataComponentType<Integer> DAMAGE = register("damage", builder -> builder.persistent(Codec.INT));
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", builder -> builder.persistent(ComponentSerialization.CODEC));
    public static final DataComponentType<Identifier> ITEM_MODEL = register("item_model", builder -> builder.persistent(Identifier.CODEC));
    public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = register("tooltip_display", UnaryOperator.identity());
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", UnaryOperator.identity());
    public static final DataComponentType<Identifier> TOOLTIP_STYLE = register("tooltip_style", builder -> builder.persistent(Identifier.CODEC));
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", builder -> builder.persistent(ItemContainerContents.CODEC));
    public static final DataComponentType<UseCooldown> USE_COOLDOWN = register("use_cooldown", builder -> builder.persistent(UseCooldown.CODEC));
    public static final DataComponentType<SeededContainerLoot> CONTAINER_LOOT = register("container_loot", UnaryOperator.identity());

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", builder -> builder.persistent(CustomData.CODEC));
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("custom_model_data", builder -> builder.persistent(CustomModelData.CODEC));
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", builder -> builder.persistent(Codec.BOOL));

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, builder.apply(DataComponentType.builder()).build());
    }
}
