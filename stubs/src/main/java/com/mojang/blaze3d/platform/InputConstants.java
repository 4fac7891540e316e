// Stand-in for Minecraft's InputConstants: keys as a type and a code (named like key.keyboard.left.shift), the
// window's held keys, and the cursor mode.
package com.mojang.blaze3d.platform;

import java.util.Map;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    /** The names of the keys the mod names. */
    private static final Map<String, Integer> NAMED = Map.of(
            "key.keyboard.left.shift", GLFW.GLFW_KEY_LEFT_SHIFT,
            "key.keyboard.left.control", GLFW.GLFW_KEY_LEFT_CONTROL,
            "key.keyboard.left.alt", GLFW.GLFW_KEY_LEFT_ALT);

    /** GLFW's cursor modes. */
    public static final int CURSOR_NORMAL = 212993;
    public static final int CURSOR_DISABLED = 212995;

    private InputConstants() {}

    /** The window's cursor mode and position (no window here: the cursor lives in MouseHandler). */
    public static void grabOrReleaseMouse(Window window, int mode, double x, double y) {}

    public static Key getKey(KeyEvent event) {
        return Type.KEYSYM.getOrCreate(event.key());
    }

    public static Key getKey(String name) {
        Integer key = NAMED.get(name);
        if (key == null) throw new IllegalArgumentException("Unknown key name: " + name);
        return Type.KEYSYM.getOrCreate(key);
    }

    public static boolean isKeyDown(Window window, int key) {
        return window.isKeyDown(key);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public String getName() {
            return NAMED.entrySet().stream().filter(entry -> type == Type.KEYSYM && entry.getValue() == value)
                    .map(Map.Entry::getKey).findFirst().orElse("key.keyboard." + value);
        }

        public Component getDisplayName() {
            return Component.translatable(getName());
        }
    }
}
