/*
 * Checks how the recipe book decides craftability when an ingredient is an ss1 item. wand() builds
 * sticks with an ss1 item model and a custom name. craftable() fills the player's 36 main slots,
 * gathers them into StackedItemContents and asks RecipeDisplayEntry.canCraft. Recipes that show an
 * ss1 stack through ItemStackSlotDisplay are expected to need an owned stack with the same
 * components, counted by stack size; others get vanilla's answer.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class ExactRecipeCheckTest {
    private static LocalPlayer player;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        // The joined player's inventory is reused by every craftable() call.
        player = Game.join();
    }

    /** An ss1 item: a stick with an ss1 model and, as the server names its items, a custom name. */
    private static ItemStack wand(String model, int count) {
        ItemStack wand = new ItemStack(Items.STICK, count);
        wand.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("ss1", model));
        wand.set(DataComponents.CUSTOM_NAME, Component.literal("Baguette"));
        return wand;
    }

    /** Whether the recipe book counts the recipe craftable with these stacks in the inventory. */
    private static boolean craftable(RecipeDisplayEntry recipe, ItemStack... owned) {
        // Every one of the 36 slots is rewritten, and those past the owned stacks are emptied, so
        // nothing from an earlier call is counted.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, i < owned.length ? owned[i] : ItemStack.EMPTY);
        StackedItemContents contents = new StackedItemContents();
        player.getInventory().fillStackedContents(contents);
        return recipe.canCraft(contents);
    }

    @Test
    void anSs1IngredientNeedsAnOwnedStackWithTheSameComponents() {
        SlotDisplay ingot = new SlotDisplay.ItemSlotDisplay(Items.IRON_INGOT);
        // The requirements list only a plain stick and an iron ingot, so the wand's components are
        // known only from the display's exact stack.
        var recipe = new RecipeDisplayEntry(new ShapelessCraftingRecipeDisplay(List.of(new SlotDisplay.ItemStackSlotDisplay(wand("wand/iron", 1)), ingot),
                ingot, ingot), Optional.of(List.of(Ingredient.of(Items.STICK), Ingredient.of(Items.IRON_INGOT))));
        assertTrue(craftable(recipe, wand("wand/iron", 1), new ItemStack(Items.IRON_INGOT)), "the same wand: craftable, its custom name counted");
        ItemStack renamed = wand("wand/iron", 1);
        renamed.set(DataComponents.CUSTOM_NAME, Component.literal("Autre"));
        // Only the custom name differs from the shown wand, and that is enough to reject it.
        assertFalse(craftable(recipe, renamed, new ItemStack(Items.IRON_INGOT)), "other components: not the wand");

        var twoWands = new RecipeDisplayEntry(new ShapedCraftingRecipeDisplay(2, 1, List.of(new SlotDisplay.ItemStackSlotDisplay(wand("wand/iron", 1)),
                new SlotDisplay.ItemStackSlotDisplay(wand("wand/iron", 1))), ingot, ingot),
                Optional.of(List.of(Ingredient.of(Items.STICK), Ingredient.of(Items.STICK))));
        // Two wand slots against one stack of count 1 fail, while one stack of count 2 passes, so
        // counts are used up, not stacks.
        assertFalse(craftable(twoWands, wand("wand/iron", 1)), "each owned wand counts once");
        assertTrue(craftable(twoWands, wand("wand/iron", 2)));

        // A plain ItemSlotDisplay has no ss1 components to match.
        var plain = new RecipeDisplayEntry(new ShapelessCraftingRecipeDisplay(List.of(new SlotDisplay.ItemSlotDisplay(Items.STICK)), ingot, ingot),
                Optional.of(List.of(Ingredient.of(Items.STICK))));
        assertTrue(craftable(plain, new ItemStack(Items.STICK)), "no ss1 ingredient: vanilla's answer");
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        pickaxe.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("ss1", "pick/iron"));
        // The recipe shows a copy taken before any damage.
        var repaired = new RecipeDisplayEntry(new ShapelessCraftingRecipeDisplay(List.of(new SlotDisplay.ItemStackSlotDisplay(pickaxe.copy())), ingot, ingot),
                Optional.of(List.of(Ingredient.of(Items.IRON_PICKAXE))));
        assertTrue(craftable(repaired, pickaxe.copy()));
        // After this, the owned pickaxe differs from the shown copy only by its damage.
        pickaxe.setDamageValue(3);
        assertFalse(craftable(repaired, pickaxe), "a damaged ss1 item is left to vanilla, which does not count it");
    }
}
