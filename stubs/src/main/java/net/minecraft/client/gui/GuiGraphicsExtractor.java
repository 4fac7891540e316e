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

    /** A filled rectangle from (x1, y1) to (x2, y2); recorded under its colour as AARRGGBB hex. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        Recorded.add("fill", String.format("%08x", color), x1, y1, x2, y2);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        Recorded.add("text", text, x - font.width(text) / 2, y, color);
    }
}
