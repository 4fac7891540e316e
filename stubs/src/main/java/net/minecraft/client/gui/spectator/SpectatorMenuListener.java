// Stand-in for Minecraft's SpectatorMenuListener: told when the spectator menu closes.
package net.minecraft.client.gui.spectator;

public interface SpectatorMenuListener {
    void onSpectatorMenuClosed(SpectatorMenu menu);
}
