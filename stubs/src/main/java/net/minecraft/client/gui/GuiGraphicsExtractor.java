// Stand-in for Minecraft's GuiGraphicsExtractor: records each GUI draw call (see standin.Recorded); nothing is drawn.
// Kinds: "text" (the string; x, y, colour), "fill" (#AARRGGBB; x0, y0, x1, y1), "tooltip" (a line; x, y). Draws wholly
// outside the current scissor area would not show, so they are not recorded.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import standin.Recorded;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    /** Scissor areas as {x0, y0, x1, y1}, innermost first. */
    private final Deque<int[]> scissors = new ArrayDeque<>();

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

    public void centeredText(Font font, String text, int x, int y, int color) {
        int left = x - font.width(text) / 2;
        if (shows(left, y, left + font.width(text), y + font.lineHeight)) Recorded.add("text", text, left, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (shows(x, y, x + font.width(text), y + font.lineHeight)) Recorded.add("text", text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        String string = Font.string(text);
        if (shows(x, y, x + font.width(string), y + font.lineHeight)) Recorded.add("text", string, x, y, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        if (shows(x0, y0, x1, y1)) Recorded.add("fill", String.format("#%08X", color), x0, y0, x1, y1);
    }

    /** Later draws show only inside this area (and inside the enclosing one). */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        int[] outer = scissors.peek();
        scissors.push(outer == null ? new int[]{x0, y0, x1, y1} : new int[]{
                Math.max(x0, outer[0]), Math.max(y0, outer[1]), Math.min(x1, outer[2]), Math.min(y1, outer[3])});
    }

    public void disableScissor() {
        scissors.pop();
    }

    public boolean containsPointInScissor(int x, int y) {
        int[] area = scissors.peek();
        return area == null || x >= area[0] && x < area[2] && y >= area[1] && y < area[3];
    }

    /** The tooltip drawn over the frame: each line recorded as kind "tooltip". */
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        for (FormattedCharSequence line : lines) Recorded.add("tooltip", Font.string(line), x, y);
    }

    private boolean shows(int x0, int y0, int x1, int y1) {
        int[] area = scissors.peek();
        return area == null || x0 < area[2] && x1 > area[0] && y0 < area[3] && y1 > area[1];
    }
}
