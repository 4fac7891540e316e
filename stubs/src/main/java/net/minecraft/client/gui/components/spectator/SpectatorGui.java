// Stand-in for Minecraft's SpectatorGui: a spectator's hotbar keys open the spectator menu, then choose in it.
package net.minecraft.client.gui.components.spectator;

import net.minecraft.client.gui.spectator.SpectatorMenu;
import net.minecraft.client.gui.spectator.SpectatorMenuListener;

import org.jspecify.annotations.Nullable;

public class SpectatorGui implements SpectatorMenuListener {
    private @Nullable SpectatorMenu menu;

    public @Nullable SpectatorMenu getMenu() {
        return menu;
    }

    public void onHotbarSelected(int slot) {
        if (menu != null) menu.selectSlot(slot);
        else menu = new SpectatorMenu(this);
    }

    @Override
    public void onSpectatorMenuClosed(SpectatorMenu closed) {
        menu = null;
    }
}
