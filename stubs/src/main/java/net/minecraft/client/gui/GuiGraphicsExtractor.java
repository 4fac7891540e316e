// Stand-in for Minecraft's GuiGraphicsExtractor: records each GUI draw call (see standin.Recorded); nothing is drawn.
package net.minecraft.client.gui;

import standin.Recorded;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /** A filled rectangle: a "fill" op named by its ARGB colour (#AARRGGBB), with its corners. */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        Recorded.add("fill", String.format("#%08X", color), minX, minY, maxX, maxY);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        Recorded.add("text", text, x - font.width(text) / 2, y, color);
    }
}
