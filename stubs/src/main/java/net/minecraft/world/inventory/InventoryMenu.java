// Stand-in for Minecraft's InventoryMenu: the player's own menu: the crafting result (0), the 2x2 grid (1-4), the
// armour (5-8), the three main rows (9-35), the hotbar (36-44) and the offhand (45). Armour and offhand are plain
// placeholder slots here (equipment is not stood in).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractCraftingMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0, 2, 2);
        addResultSlot(154, 28);
        addCraftingGridSlots(98, 18);
        SimpleContainer equipment = new SimpleContainer(5);
        for (int i = 0; i < 4; i++) addSlot(new Slot(equipment, i, 8, 8 + i * 18));
        addStandardInventorySlots(inventory, 8, 84);
        addSlot(new Slot(equipment, 4, 77, 62));
    }
}
