// Stand-in for Minecraft's GuiGraphicsExtractor: records each GUI draw call (see standin.Recorded) at its place on
// the screen, the pose's translation applied; nothing is drawn.
//   text    the string; x, y, colour          fill    x0, y0, x1, y1, colour
//   sprite  the sprite id; x, y, w, h[, colour]   blit  the texture id; x, y, w, h, u, v
//   scissor x0, y0, x1, y1
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import standin.Recorded;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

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

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** A point on the screen: (x, y) placed through the pose. */
    private double[] at(int x, int y) {
        Vector2f point = pose.transformPosition(x, y, new Vector2f());
        return new double[]{point.x, point.y};
    }

    private static void record(String kind, String name, double[] place, double... rest) {
        double[] values = Arrays.copyOf(place, place.length + rest.length);
        System.arraycopy(rest, 0, values, place.length, rest.length);
        Recorded.add(kind, name, values);
    }

    private double[] corners(int x0, int y0, int x1, int y1) {
        double[] from = at(x0, y0);
        double[] to = at(x1, y1);
        return new double[]{from[0], from[1], to[0], to[1]};
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        record("text", text, at(x - font.width(text) / 2, y), color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        record("text", text.getString(), at(x, y), color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        StringBuilder string = new StringBuilder();
        text.accept((position, style, codePoint) -> string.appendCodePoint(codePoint) != null);
        record("text", string.toString(), at(x, y), color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", "", corners(x0, y0, x1, y1), color);
    }

    public void horizontalLine(int x0, int x1, int y, int color) {
        if (x1 < x0) {
            int swap = x0;
            x0 = x1;
            x1 = swap;
        }
        fill(x0, y, x1 + 1, y + 1, color);
    }

    public void verticalLine(int x, int y0, int y1, int color) {
        if (y1 < y0) {
            int swap = y0;
            y0 = y1;
            y1 = swap;
        }
        fill(x, y0 + 1, x + 1, y1, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int textureWidth, int textureHeight) {
        record("blit", texture.toString(), at(x, y), w, h, u, v);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {
        record("sprite", sprite.toString(), at(x, y), w, h);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h, int color) {
        record("sprite", sprite.toString(), at(x, y), w, h, color);
    }

    /** Drawing outside the rectangle is cut off until {@link #disableScissor()}; recorded, not applied. */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        record("scissor", "", corners(x0, y0, x1, y1));
    }

    public void disableScissor() {}
}
