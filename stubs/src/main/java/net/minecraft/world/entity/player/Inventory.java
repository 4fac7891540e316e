// Stand-in for Minecraft's Inventory: the player's item stacks (hotbar 0-8, main rows 9-35, armour 36-39, off hand 40)
// and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public static int getSelectionSize() {
        return 9;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot >= getSelectionSize()) throw new IllegalArgumentException("Invalid selected slot " + slot);
        selected = slot;
    }

    public NonNullList<ItemStack> getNonEquipmentItems() {
        return items;
    }

    /** What the recipe book may craft with: the usable stacks. */
    public void fillStackedContents(StackedItemContents contents) {
        // Walks all 41 slots, armour and off hand included; Minecraft's Inventory reads only its
        // 36 main and hotbar stacks here.
        for (ItemStack stack : items) contents.accountSimpleStack(stack);
    }

    public static boolean isUsableForCrafting(ItemStack stack) {
        return !stack.isDamaged() && !stack.isEnchanted() && !stack.has(DataComponents.CUSTOM_NAME);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }
}
