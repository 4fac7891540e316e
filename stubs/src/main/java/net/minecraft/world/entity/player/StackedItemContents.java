// Stand-in for Minecraft's StackedItemContents: how many of each item the player can craft with, and whether a
// recipe's ingredients can all be taken from them (each unit used once).
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class StackedItemContents {
    private final Map<Item, Integer> amounts = new HashMap<>();

    public void accountSimpleStack(ItemStack stack) {
        if (Inventory.isUsableForCrafting(stack)) accountStack(stack);
    }

    public void accountStack(ItemStack stack) {
        accountStack(stack, stack.getMaxStackSize());
    }

    public void accountStack(ItemStack stack, int maxStackSize) {
        if (!stack.isEmpty()) amounts.merge(stack.getItem(), Math.min(maxStackSize, stack.getCount()), Integer::sum);
    }

    /**
     * Only answers yes or no, unlike Minecraft's, which can also report the items a match would
     * use.
     */
    public boolean canCraft(List<Ingredient> ingredients) {
        return take(ingredients, 0, new HashMap<>(amounts));
    }

    private static boolean take(List<Ingredient> ingredients, int index, Map<Item, Integer> left) {
        if (index == ingredients.size()) return true;
        for (Map.Entry<Item, Integer> entry : left.entrySet()) {
            if (entry.getValue() == 0 || !ingredients.get(index).test(new ItemStack(entry.getKey()))) continue;
            entry.setValue(entry.getValue() - 1);
            boolean rest = take(ingredients, index + 1, left);
            entry.setValue(entry.getValue() + 1);
            if (rest) return true;
        }
        return false;
    }
}
