// Stand-in for Minecraft's Item: a kind of item, registered under its id, with its default data components (its id as
// model, stack size, durability); named by its translated description id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class Item implements ItemLike {
    /** The defaults every stack of this item starts from. */
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        components = properties.components;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        return Optional.empty();
    }

    /** The durability bar's colour: green when whole, through yellow, to red when worn out. */
    public int getBarColor(ItemStack stack) {
        int max = stack.getMaxDamage();
        float left = Math.max(0.0F, (max - stack.getDamageValue()) / (float) max);
        return Mth.hsvToRgb(left / 3.0F, 1.0F, 1.0F);
    }

    /** What a tooltip is built in (the level's registries in vanilla; the stand-in's tooltips read nothing from it). */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};

        static TooltipContext of(@Nullable Level level) {
            return EMPTY;
        }
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));

        public Properties stacksTo(int size) {
            components.put(DataComponents.MAX_STACK_SIZE, size);
            return this;
        }

        public Properties durability(int maxDamage) {
            components.put(DataComponents.MAX_DAMAGE, maxDamage);
            components.put(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        /** The id the item is registered under: its model by default. */
        public Properties setId(Identifier id) {
            components.put(DataComponents.ITEM_MODEL, id);
            return this;
        }
    }
}
