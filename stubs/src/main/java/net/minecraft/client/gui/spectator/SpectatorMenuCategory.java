// Stand-in for Minecraft's SpectatorMenuCategory: a page of the spectator menu.
package net.minecraft.client.gui.spectator;

import java.util.List;

public interface SpectatorMenuCategory {
    List<SpectatorMenuItem> getItems();
}
