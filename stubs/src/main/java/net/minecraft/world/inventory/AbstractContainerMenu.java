// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open container, numbered in order of addition.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The player's three main rows, then the hotbar 58 pixels below the top. */
    protected void addStandardInventorySlots(Container container, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(container, col + (row + 1) * 9, left + col * 18, top + row * 18));
        }
        addInventoryHotbarSlots(container, left, top + 58);
    }

    protected void addInventoryHotbarSlots(Container container, int left, int top) {
        for (int col = 0; col < 9; col++) addSlot(new Slot(container, col, left + col * 18, top));
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** The stack held on the mouse (nothing picks one up in the stand-in). */
    public ItemStack getCarried() {
        return carried;
    }

    /** The host's side: the server sets the stack of a slot. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
    }
}
