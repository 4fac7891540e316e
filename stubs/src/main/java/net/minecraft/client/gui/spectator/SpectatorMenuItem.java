// Stand-in for Minecraft's SpectatorMenuItem: an entry of the spectator menu.
package net.minecraft.client.gui.spectator;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public interface SpectatorMenuItem {
    void selectItem(SpectatorMenu menu);

    Component getName();

    void extractIcon(GuiGraphicsExtractor graphics, float brightness, float alpha);

    boolean isEnabled();
}
