// Stand-in for Minecraft's CreativeModeTab: a tab of the creative inventory; its items are (re)built from the
// server's features and the player's permissions.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Type type;
    private final DisplayItemsGenerator generator;
    private Collection<ItemStack> displayItems = List.of();

    CreativeModeTab(Type type, DisplayItemsGenerator generator) {
        this.type = type;
        this.generator = generator;
    }

    public Type getType() {
        return type;
    }

    public Collection<ItemStack> getDisplayItems() {
        return displayItems;
    }

    /**
     * Keeps every item the generator gives, repeats included, with no feature filter, unlike
     * Minecraft, which drops disabled items and throws on a repeated stack.
     */
    void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        generator.accept(parameters, item -> items.add(new ItemStack(item)));
        displayItems = items;
    }

    public enum Type {
        CATEGORY, INVENTORY, HOTBAR, SEARCH
    }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemLike item);
    }
}
