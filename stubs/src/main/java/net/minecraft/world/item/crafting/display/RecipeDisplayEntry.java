// Stand-in for Minecraft's RecipeDisplayEntry: a recipe as the recipe book shows it, and the ingredients it needs
// (none known: never craftable).
package net.minecraft.world.item.crafting.display;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.crafting.Ingredient;

public record RecipeDisplayEntry(RecipeDisplay display, Optional<List<Ingredient>> craftingRequirements) {
    public boolean canCraft(StackedItemContents contents) {
        if (craftingRequirements.isEmpty()) return false;
        return contents.canCraft(craftingRequirements.get());
    }
}
