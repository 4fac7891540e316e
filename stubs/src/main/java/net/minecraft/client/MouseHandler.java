// Stand-in for Minecraft's MouseHandler: cursor position, accumulated movement turning the player, the wheel, and
// the buttons; with a screen open, clicks, drags, releases and the wheel go to the screen at the cursor's GUI position,
// otherwise buttons reach the key bindings. Grabbing the cursor (no screen) and releasing it (a screen opens after none)
// centre it in the window, as vanilla does; the client starts with it released.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;

public class MouseHandler {
    /** GLFW's release and press actions. */
    public static final int RELEASE = 0;
    public static final int PRESS = 1;
    /** Vanilla's double-click window. */
    private static final long DOUBLE_CLICK_MILLIS = 250;

    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private double accumulatedDX;
    private double accumulatedDY;
    /** The button held down, or null. */
    private MouseButtonInfo activeButton;
    private MouseButtonInfo lastClick;
    private long lastClickTime;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The cursor in window pixels. */
    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void grabMouse() {
        if (mouseGrabbed) return;
        mouseGrabbed = true;
        xpos = minecraft.getWindow().getWidth() / 2;
        ypos = minecraft.getWindow().getHeight() / 2;
        InputConstants.grabOrReleaseMouse(minecraft.getWindow(), InputConstants.CURSOR_DISABLED, xpos, ypos);
    }

    public void releaseMouse() {
        if (!mouseGrabbed) return;
        mouseGrabbed = false;
        xpos = minecraft.getWindow().getWidth() / 2;
        ypos = minecraft.getWindow().getHeight() / 2;
        InputConstants.grabOrReleaseMouse(minecraft.getWindow(), InputConstants.CURSOR_NORMAL, xpos, ypos);
    }

    /** The cursor in GUI coordinates. */
    public int guiX() {
        return (int) getScaledXPos();
    }

    public int guiY() {
        return (int) getScaledYPos();
    }

    private double getScaledXPos() {
        return xpos * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getWidth();
    }

    private double getScaledYPos() {
        return ypos * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getHeight();
    }

    public void onButton(long window, MouseButtonInfo info, int action) {
        Screen screen = minecraft.gui.screen();
        boolean press = action == PRESS;
        activeButton = press ? info : null;
        if (screen == null) {
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(info.button());
            KeyMapping.set(key, press);
            if (press) KeyMapping.click(key);
            return;
        }
        MouseButtonEvent event = new MouseButtonEvent(getScaledXPos(), getScaledYPos(), info);
        if (press) {
            long now = System.currentTimeMillis();
            boolean doubleClick = info.equals(lastClick) && now - lastClickTime < DOUBLE_CLICK_MILLIS;
            lastClick = info;
            lastClickTime = now;
            screen.mouseClicked(event, doubleClick);
        } else {
            screen.mouseReleased(event);
        }
    }

    public void onMove(long window, double x, double y) {
        Screen screen = minecraft.gui.screen();
        if (screen != null && activeButton != null) {
            var gui = minecraft.getWindow();
            double dx = (x - xpos) * gui.getGuiScaledWidth() / gui.getWidth();
            double dy = (y - ypos) * gui.getGuiScaledHeight() / gui.getHeight();
            xpos = x;
            ypos = y;
            screen.mouseDragged(new MouseButtonEvent(getScaledXPos(), getScaledYPos(), activeButton), dx, dy);
            return;
        }
        accumulatedDX += x - xpos;
        accumulatedDY += y - ypos;
        xpos = x;
        ypos = y;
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
            screen.mouseScrolled(getScaledXPos(), getScaledYPos(), xOffset, yOffset);
            return;
        }
        if (minecraft.player == null || yOffset == 0) return;
        Inventory inventory = minecraft.player.getInventory();
        int size = Inventory.getSelectionSize();
        int next = (int) ((inventory.getSelectedSlot() - Math.signum(yOffset)) % size + size) % size;
        inventory.setSelectedSlot(next);
    }
}
