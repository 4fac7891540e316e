// Stand-in for Minecraft's SpectatorMenu: the spectator's hotbar menu on its root page (no paging): choosing a slot
// selects its entry, choosing the selected enabled entry again runs it.
package net.minecraft.client.gui.spectator;

import java.util.List;

public class SpectatorMenu {
    private final SpectatorMenuListener listener;
    private final SpectatorMenuCategory category = new RootSpectatorMenuCategory();
    private int selectedSlot = -1;

    public SpectatorMenu(SpectatorMenuListener listener) {
        this.listener = listener;
    }

    public List<SpectatorMenuItem> getItems() {
        return category.getItems();
    }

    public void selectSlot(int slot) {
        // Slot 8 chooses the page's ninth entry in this stub, unlike Minecraft, where slot 8 is
        // always the entry that closes the menu.
        if (slot < 0 || slot >= getItems().size()) return;
        SpectatorMenuItem item = getItems().get(slot);
        if (selectedSlot == slot && item.isEnabled()) item.selectItem(this);
        else selectedSlot = slot;
    }

    public void exit() {
        listener.onSpectatorMenuClosed(this);
    }
}
