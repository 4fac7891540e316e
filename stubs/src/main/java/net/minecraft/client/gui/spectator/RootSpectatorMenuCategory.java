// Stand-in for Minecraft's RootSpectatorMenuCategory: the spectator menu's first page. Vanilla's own entries
// (teleport to a player, to a team) are not stood in: the page starts empty.
package net.minecraft.client.gui.spectator;

import java.util.ArrayList;
import java.util.List;

public class RootSpectatorMenuCategory implements SpectatorMenuCategory {
    private final List<SpectatorMenuItem> items = new ArrayList<>();

    @Override
    public List<SpectatorMenuItem> getItems() {
        return items;
    }
}
