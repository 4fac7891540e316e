// Stand-in for Minecraft's MerchantMenu: the two payment slots and the result slot of a trade, the player's
// inventory, and the merchant's offers as the server sent them.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private MerchantOffers offers = new MerchantOffers();

    public MerchantMenu(int containerId, Inventory playerInventory) {
        super(null, containerId);
        SimpleContainer trade = new SimpleContainer(3);
        addSlot(new Slot(trade, 0, 136, 37));
        addSlot(new Slot(trade, 1, 162, 37));
        addSlot(new Slot(trade, 2, 220, 37));
        addStandardInventorySlots(playerInventory, 108, 84);
    }

    /** The host's side: the server's list of offers. */
    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    public MerchantOffers getOffers() {
        return offers;
    }
}
