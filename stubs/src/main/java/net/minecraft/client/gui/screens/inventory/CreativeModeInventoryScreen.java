// Stand-in for Minecraft's CreativeModeInventoryScreen on an item tab: five rows of picker slots over the shared
// creative container, then the player's hotbar. SlotWrapper is the inventory tab's wrapper of a player slot (no tab
// switching is stood in for, so nothing wraps a slot here).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    static final SimpleContainer CONTAINER = new SimpleContainer(45);

    public CreativeModeInventoryScreen(LocalPlayer player) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
        imageWidth = 195;
        imageHeight = 136;
    }

    public static class ItemPickerMenu extends AbstractContainerMenu {
        public ItemPickerMenu(Player player) {
            super(null, 0);
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 9; col++) addSlot(new Slot(CONTAINER, row * 9 + col, 9 + col * 18, 18 + row * 18));
            }
            addInventoryHotbarSlots(player.getInventory(), 9, 112);
        }
    }

    static class SlotWrapper extends Slot {
        final Slot target;

        SlotWrapper(Slot target, int index, int x, int y) {
            super(target.container, target.getContainerSlot(), x, y);
            this.target = target;
            this.index = index;
        }
    }
}
