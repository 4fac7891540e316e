// Stand-in for Minecraft's KeyboardHandler: a key goes to the open screen, else to the key bindings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    /** GLFW's release and press actions. */
    public static final int RELEASE = 0;
    public static final int PRESS = 1;

    private final Minecraft minecraft;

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
        KeyMapping.set(key, action != RELEASE);
        if (action == PRESS) KeyMapping.click(key);
        if (action == RELEASE && event.key() == GLFW.GLFW_KEY_F3) minecraft.debugEntries.toggleOverlay();
    }
}
