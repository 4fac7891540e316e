// Stand-in for Minecraft's MouseHandler: cursor position, accumulated movement turning the player, the wheel;
// buttons and the wheel go to the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private double accumulatedDX;
    private double accumulatedDY;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The cursor in GUI coordinates. */
    public int guiX() {
        return (int) (xpos * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getWidth());
    }

    public int guiY() {
        return (int) (ypos * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getHeight());
    }

    public void onMove(long window, double x, double y) {
        accumulatedDX += x - xpos;
        accumulatedDY += y - ypos;
        xpos = x;
        ypos = y;
    }

    /** A button goes down (action 1) or up: a press reaches the open screen at the cursor. */
    public void onButton(long window, MouseButtonInfo buttonInfo, int action) {
        Screen screen = minecraft.gui.screen();
        if (screen != null && action == 1) screen.mouseClicked(new MouseButtonEvent(guiX(), guiY(), buttonInfo), false);
    }

    /** Vanilla's sensitivity curve: (s * 0.6 + 0.2)^3 * 8 per pixel. */
    public void turnPlayer() {
        double speed = minecraft.options.sensitivity().get() * 0.6 + 0.2;
        double scale = speed * speed * speed * 8.0;
        double dx = accumulatedDX * scale;
        double dy = accumulatedDY * scale;
        accumulatedDX = 0;
        accumulatedDY = 0;
        LocalPlayer player = minecraft.player;
        if (player != null && minecraft.gui.screen() == null) player.turn(dx, dy);
    }

    public void onScroll(long window, double xOffset, double yOffset) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.mouseScrolled(guiX(), guiY(), xOffset, yOffset);
            return;
        }
        if (minecraft.player == null || yOffset == 0) return;
        Inventory inventory = minecraft.player.getInventory();
        int size = Inventory.getSelectionSize();
        int next = (int) ((inventory.getSelectedSlot() - Math.signum(yOffset)) % size + size) % size;
        inventory.setSelectedSlot(next);
    }
}
