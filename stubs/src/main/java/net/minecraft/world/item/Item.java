// Stand-in for Minecraft's Item: a kind of item, registered under its id, with its default data components (its id as
// model, stack size, durability); named by its translated description id; the tags it is in and its attack speed
// when held (vanilla's base 4 plus the item's attribute modifier).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class Item implements ItemLike {
    /** The defaults every stack of this item starts from. */
    final Map<DataComponentType<?>, Object> components;
    private final double attackSpeed;
    private final Set<TagKey<Item>> tags;

    public Item(Properties properties) {
        components = properties.components;
        attackSpeed = properties.attackSpeed;
        tags = properties.tags;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public double attackSpeed() {
        return attackSpeed;
    }

    public boolean is(TagKey<Item> tag) {
        return tags.contains(tag);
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
        private double attackSpeed = 4.0;
        private final Set<TagKey<Item>> tags = new HashSet<>();

        public Properties stacksTo(int size) {
            components.put(DataComponents.MAX_STACK_SIZE, size);
            return this;
        }

        public Properties durability(int maxDamage) {
            components.put(DataComponents.MAX_DAMAGE, maxDamage);
            components.put(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        /** The host's side: the held attack speed, changed by the item's modifier. */
        public Properties attackSpeed(double modifier) {
            attackSpeed += modifier;
            return this;
        }

        /** The host's side: a tag the item is in. */
        public Properties tag(TagKey<Item> tag) {
            tags.add(tag);
            return this;
        }

        /** The id the item is registered under: its model by default. */
        public Properties setId(Identifier id) {
            components.put(DataComponents.ITEM_MODEL, id);
            return this;
        }
    }
}
