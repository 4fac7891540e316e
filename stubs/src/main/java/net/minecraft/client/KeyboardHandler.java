// Stand-in for Minecraft's KeyboardHandler: a key goes to the open screen, else to the key bindings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

import standin.Recorded;

public class KeyboardHandler {
    /** GLFW's release and press actions. */
    public static final int RELEASE = 0;
    public static final int PRESS = 1;

    private final Minecraft minecraft;
    /** F3 was held for a debug key (F3+H): its release leaves the overlay as it is. */
    private boolean handledDebugKey;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long window, int action, KeyEvent event) {
        minecraft.getWindow().setKey(event.key(), action != RELEASE);
        InputConstants.Key key = InputConstants.getKey(event);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            if (action == PRESS) screen.keyPressed(event);
            if (action == RELEASE) KeyMapping.set(key, false);
            return;
        }
        if (action == PRESS && InputConstants.isKeyDown(minecraft.getWindow(), GLFW.GLFW_KEY_F3) && handleDebugKeys(event)) {
            handledDebugKey = true;
            return;
        }
        KeyMapping.set(key, action != RELEASE);
        if (action == PRESS) KeyMapping.click(key);
        if (action == RELEASE && event.key() == GLFW.GLFW_KEY_F3 && handledDebugKey) {
            handledDebugKey = false;
            return;
        }
        if (action == RELEASE && event.key() == GLFW.GLFW_KEY_F3) minecraft.debugEntries.toggleOverlay();
    }

    /** The keys pressed with F3 held; H shows or hides the advanced tooltip lines, said in the chat. */
    private boolean handleDebugKeys(KeyEvent event) {
        if (event.key() != GLFW.GLFW_KEY_H) return false;
        minecraft.options.advancedItemTooltips = !minecraft.options.advancedItemTooltips;
        Recorded.add("chat", "[Debug]: Advanced tooltips: " + (minecraft.options.advancedItemTooltips ? "shown" : "hidden"));
        return true;
    }
}
