// Stand-in for Minecraft's Window: a size, a GUI scale and the keys held down; nothing is shown.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    private final Set<Integer> held = new HashSet<>();
    private int width = 854;
    private int height = 480;
    private int guiScale = 2;

    /** The host's side: the window's size in pixels and its GUI scale. */
    public void resize(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / (double) guiScale);
    }

    boolean isKeyDown(int key) {
        return held.contains(key);
    }

    /** The host's side: a key goes down or up. */
    public void setKey(int key, boolean down) {
        if (down) held.add(key);
        else held.remove(key);
    }
}
