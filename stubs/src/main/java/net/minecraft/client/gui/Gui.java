// Stand-in for the game's GUI holder: the open screen, the HUD and the spectator menu.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.components.spectator.SpectatorGui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.chat.ChatListener;

public class Gui {
    public final Hud hud;
    private final SpectatorGui spectatorGui = new SpectatorGui();
    private final Minecraft minecraft;
    private Screen screen;
    private final ChatListener chatListener;
    private Overlay overlay;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new Hud(minecraft);
        this.chatListener = new ChatListener(minecraft);
    }

    public ChatListener chatListener() {
        return chatListener;
    }

    /** The loading overlay, or null. */
    public Overlay overlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public SpectatorGui getSpectatorGui() {
        return spectatorGui;
    }

    public Screen screen() {
        return screen;
    }

    /** As the game's: the old screen is removed; a new one frees the cursor before it is laid out, none grabs it. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) {
            next.added();
            minecraft.mouseHandler.releaseMouse();
            var window = minecraft.getWindow();
            next.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        } else {
            minecraft.mouseHandler.grabMouse();
        }
    }
}
