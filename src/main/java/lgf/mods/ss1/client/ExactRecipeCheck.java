/*
 * Decides whether a shaped or shapeless crafting display can be met by the player's ss1-model
 * items, matching each ingredient slot to one owned stack with the same item and components.
 * Ingredients whose resolved stacks include no ss1 item are skipped, and other display kinds,
 * empty ingredient lists and a missing player all pass. Owned ss1 stacks are gathered on the first
 * ss1 ingredient, from the inventory and from the input grid of an open crafting menu. Each stack
 * gets a counter that is used up as matches are made. isSs1 is the shared test: a non-empty stack
 * with an item model in the "ss1" namespace.
 */
package lgf.mods.ss1.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

/**
 * Vérifie qu'une recette peut être honorée avec les objets SS1 du joueur :
 * chaque ingrédient SS1 doit être couvert par un objet SS1 possédé, identique
 * en objet et en composants, chaque objet n'étant compté qu'une fois.
 */
public final class ExactRecipeCheck {

    private ExactRecipeCheck() {
    }

    /** Vrai si la recette est craftable avec les objets SS1 de l'inventaire. */
    public static boolean covered(RecipeDisplay display) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            // With no local player there is nothing to check, so the recipe is reported as
            // covered.
            return true;
        }
        List<SlotDisplay> slots = switch (display) {
            case ShapedCraftingRecipeDisplay shaped -> shaped.ingredients();
            case ShapelessCraftingRecipeDisplay shapeless -> shapeless.ingredients();
            default -> List.of();
        };
        if (slots.isEmpty()) {
            return true;
        }
        ContextMap context = SlotDisplayContext.fromLevel(player.level());
        // remaining holds one counter per available stack, in the same order; an int[] lets a
        // count be decremented in place. Both stay null so that recipes with no ss1 ingredient
        // never scan the inventory.
        List<int[]> remaining = null;
        List<ItemStack> available = null;
        for (SlotDisplay slot : slots) {
            List<ItemStack> candidates = slot.resolveForStacks(context).stream()
                    .filter(ExactRecipeCheck::isSs1)
                    .toList();
            if (candidates.isEmpty()) {
                continue; // ingrédient sans objet SS1 : rien à vérifier
            }
            if (available == null) {
                // Objets SS1 possédés : inventaire + grille de craft.
                available = collect(player);
                remaining = new ArrayList<>();
                for (ItemStack stack : available) {
                    remaining.add(new int[] { stack.getCount() });
                }
            }
            boolean found = false;
            // First fit: takes the first owned stack that still has units and equals any
            // candidate. Example: two ingredients need the same ss1 item and one matching stack of
            // count 1 is owned; the first ingredient drops it to 0, and the second skips it and
            // fails unless another stack matches.
            for (int i = 0; i < available.size() && !found; i++) {
                if (remaining.get(i)[0] <= 0) {
                    continue;
                }
                ItemStack owned = available.get(i);
                for (ItemStack candidate : candidates) {
                    if (ItemStack.isSameItemSameComponents(owned, candidate)) {
                        // Each match uses one unit, so a stack of 3 covers at most three
                        // ingredient slots.
                        remaining.get(i)[0]--;
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                // One uncovered ss1 ingredient makes the whole recipe fail.
                return false;
            }
        }
        return true;
    }

    private static List<ItemStack> collect(LocalPlayer player) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (isSs1(stack)) {
                stacks.add(stack);
            }
        }
        // Items sitting in an open crafting grid count as owned along with the inventory.
        if (player.containerMenu instanceof AbstractCraftingMenu menu) {
            for (Slot slot : menu.getInputGridSlots()) {
                if (isSs1(slot.getItem())) {
                    stacks.add(slot.getItem());
                }
            }
        }
        return stacks;
    }

    public static boolean isSs1(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        // A stack with no item model is never ss1.
        return model != null && "ss1".equals(model.getNamespace());
    }
}
