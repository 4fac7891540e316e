// Stand-in for Minecraft's MerchantScreen: seven trade buttons down the left of the panel show the offers from
// scrollOff on; the wheel scrolls them when there are more than seven.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private static final int NUMBER_OF_OFFER_BUTTONS = 7;

    private final TradeOfferButton[] tradeOfferButtons = new TradeOfferButton[NUMBER_OF_OFFER_BUTTONS];
    private int scrollOff;

    public MerchantScreen(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        imageWidth = 276;
    }

    @Override
    protected void init() {
        super.init();
        int y = topPos + 16 + 2;
        for (int i = 0; i < NUMBER_OF_OFFER_BUTTONS; i++) {
            // Pressing a button does nothing here; in Minecraft it selects the offer at the
            // button's index plus scrollOff and sends that choice to the server.
            tradeOfferButtons[i] = addRenderableWidget(new TradeOfferButton(leftPos + 5, y, i, button -> {}));
            y += 20;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        for (TradeOfferButton button : tradeOfferButtons) button.visible = button.index < menu.getOffers().size();
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (super.mouseScrolled(x, y, scrollX, scrollY)) return true;
        int offers = menu.getOffers().size();
        if (offers > NUMBER_OF_OFFER_BUTTONS) {
            scrollOff = Mth.clamp((int) (scrollOff - scrollY), 0, offers - NUMBER_OF_OFFER_BUTTONS);
        }
        return true;
    }

    class TradeOfferButton extends Button {
        final int index;

        TradeOfferButton(int x, int y, int index, OnPress onPress) {
            super(x, y, 88, 20, CommonComponents.EMPTY, onPress);
            this.index = index;
        }
    }
}
