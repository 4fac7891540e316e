// Stand-in for Minecraft's ShapelessCraftingRecipeDisplay: a shapeless crafting recipe's ingredient displays.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapelessCraftingRecipeDisplay(List<SlotDisplay> ingredients, SlotDisplay result, SlotDisplay craftingStation)
        implements RecipeDisplay {
}
