// Stand-in for Minecraft's Options: the game options the mod and the stand-in read.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class Options {
    /** Vanilla's quick actions key, G by default. */
    public final KeyMapping keyQuickActions =
            new KeyMapping("key.quickActions", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, KeyMapping.Category.MISC);
    /** F3+H: tooltips show the advanced details. */
    public boolean advancedItemTooltips;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Double> sensitivity = new OptionInstance<>(0.5);

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public OptionInstance<Double> sensitivity() {
        return sensitivity;
    }
}
