package lgf.mods.ss1.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Stateless paint primitive: draws the vanilla window frame at any size. Corners are
 * drawn at native size; the edges between them are tiled from the texture's middle
 * slices, each tile bounded by {@code MAX_V_TILE}/{@code MAX_H_TILE}.
 */
public final class AdvWindowFrame {

    private AdvWindowFrame() {}

    private static final int EDGE = 15, TOP = 22, BOTTOM = 15;
    private static final int TEX = 256;
    private static final int MAX_V_TILE = 100, MAX_H_TILE = 220; // tall/wide slices bounding each stretch

    /** Blit one vanilla box frame from ({@code startX},{@code startY}) to ({@code endX},{@code endY}). */
    public static void draw(GuiGraphicsExtractor graphics, Identifier frame, int startX, int startY, int endX, int endY) {
        // corners at native size, fixed thickness, fixed position.
        graphics.blit(RenderPipelines.GUI_TEXTURED, frame, startX, startY, 0, 0, EDGE, TOP, TEX, TEX);
        graphics.blit(RenderPipelines.GUI_TEXTURED, frame, endX - EDGE, startY, 237, 0, EDGE, TOP, TEX, TEX);
        graphics.blit(RenderPipelines.GUI_TEXTURED, frame, startX, endY - BOTTOM, 0, 125, EDGE, BOTTOM, TEX, TEX);
        graphics.blit(RenderPipelines.GUI_TEXTURED, frame, endX - EDGE, endY - BOTTOM, 237, 125, EDGE, BOTTOM, TEX, TEX);
        // LEFT/RIGHT SIDES: y = slice start, v = constant, length = the spanned size.
        var remaining = endY - startY - TOP - BOTTOM;
        var y = startY + TOP;
        while (remaining > 0) {
            var h = Math.min(remaining, MAX_V_TILE);
            graphics.blit(RenderPipelines.GUI_TEXTURED, frame, startX, y, 0, TOP, EDGE, h, TEX, TEX);
            graphics.blit(RenderPipelines.GUI_TEXTURED, frame, endX - EDGE, y, 237, TOP, EDGE, h, TEX, TEX);
            remaining -= h;
            y += h;
        }
        // TOP/BOTTOM STRIPS: x = slice start, u = constant, width = the spanned size.
        remaining = endX - startX - EDGE * 2;
        var x = startX + EDGE;
        while (remaining > 0) {
            var w = Math.min(remaining, MAX_H_TILE);
            graphics.blit(RenderPipelines.GUI_TEXTURED, frame, x, startY, EDGE, 0, w, TOP, TEX, TEX);
            graphics.blit(RenderPipelines.GUI_TEXTURED, frame, x, endY - BOTTOM, EDGE, 125, w, BOTTOM, TEX, TEX);
            remaining -= w;
            x += w;
        }
    }
}
