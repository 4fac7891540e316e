// Stand-in for Minecraft's ShulkerBoxMenu: a shulker box's 27 slots, then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(int containerId, Inventory playerInventory) {
        super(null, containerId);
        Container container = new SimpleContainer(27);
        for (int row = 0; row < 3; row++) {
            // Plain slots with no check on what goes in, unlike Minecraft's, which refuse shulker
            // boxes.
            for (int col = 0; col < 9; col++) addSlot(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
        }
        addStandardInventorySlots(playerInventory, 8, 84);
    }
}
