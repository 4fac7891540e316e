package lgf.mods.core.client;

import java.util.List;
import java.util.Optional;

import lgf.mods.core.mixin.AbstractContainerScreenAccessor;
import lgf.mods.core.mixin.CreativeSlotWrapperAccessor;
import lgf.mods.core.mixin.MerchantScreenAccessor;
import lgf.mods.core.mixin.TradeOfferButtonAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ItemDisplayWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.player.Inventory;

/**
 * Quick-action key over a screen element: the element under the cursor is sent upward as a string reference.
 */
public final class HoverLookup {
    private HoverLookup() {}

    /** Send a quick-action key upward if it is pressed over a recognised element; whether taken. */
    public static boolean handle(Screen screen, KeyEvent event) {
        var client = Minecraft.getInstance();
        if (client.player == null || !client.options.keyQuickActions.matches(event)) return false;
        if (DialogTyping.isTyping(screen)) return false; // the player is writing words, not asking about items
        String reference = hovered(screen);
        if (reference == null) return false;
        QuickActionKey.send(client, Optional.of(StringTag.valueOf(reference)));
        return true;
    }

    /**
     * The element under the cursor, as {@code inv:<container-slot>} for a slot of the player's inventory,
     * {@code slot:<menu-index>} for a slot of any other container, or {@code trade:<offer>} / {@code body:<n>}
     * for a merchant offer or a dialog item row. A non-inventory slot in the Creative screen names nothing,
     * and neither does an empty slot; {@code null} then.
     */
    private static String hovered(Screen screen) {
        if (screen instanceof MerchantScreen merchant) {
            Integer offer = hoveredOffer(merchant);
            // With no offer hovered, a merchant screen falls through to its slots.
            if (offer != null) return "trade:" + offer;
        }
        if (screen instanceof AbstractContainerScreen<?> container) {
            var slot = ((AbstractContainerScreenAccessor) container).lgfCore$hoveredSlot();
            if (slot != null && slot.hasItem()) {
                // A wrapped slot is swapped for the slot it wraps, so the inventory check below
                // sees the real container and index.
                if (slot instanceof CreativeSlotWrapperAccessor wrapper) slot = wrapper.lgfCore$target();
                if (slot.container instanceof Inventory)
                    return "inv:" + slot.getContainerSlot();
                // In the Creative screen only player-inventory slots are named; other Creative
                // slots give null rather than a menu index.
                return screen instanceof CreativeModeInventoryScreen ? null : "slot:" + slot.index;
            }
            // An empty or absent slot ends the lookup here, so a container screen never falls
            // through to the dialog walk.
            return null;
        }
        // One counter is shared across the whole recursive walk, starting at 0, so rows inside
        // nested composites keep counting in order.
        if (screen instanceof DialogScreen<?> dialog) return hoveredBody(dialog.children(), new int[1]);
        return null;
    }

    private static Integer hoveredOffer(MerchantScreen merchant) {
        int scrollOff = ((MerchantScreenAccessor) merchant).lgfCore$scrollOff();
        for (var child : merchant.children()) {
            if (child instanceof TradeOfferButtonAccessor button
                    && child instanceof AbstractWidget widget
                    && widget.isHovered()) return button.lgfCore$index() + scrollOff;
        }
        return null;
    }

    /** Walks the dialog's widgets in order, locating the hovered item row by the count of rows before it. */
    private static String hoveredBody(List<? extends GuiEventListener> children, int[] rank) {
        for (var child : children) {
            if (child instanceof ItemDisplayWidget widget) {
                if (widget.isHovered()) return "body:" + rank[0];
                // Only rows passed before the hovered one raise the count; the first item row is
                // body:0.
                rank[0]++;
            } else if (child instanceof ContainerEventHandler composite) {
                String found = hoveredBody(composite.children(), rank);
                if (found != null) return found;
            }
        }
        return null;
    }
}
