// Stand-in for Minecraft's AdvancementTabType: the tab shapes on the window's four edges (up to 8 above and below,
// 5 left and right), where each slot sits, and its sprite (first, middle or last of its edge).
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * getX and getY give a slot's offset from the window's corner (ABOVE slot 2: x = (28 + 4) * 2 =
 * 64), and isMouseOver adds the window origin and tests strictly inside the tab. The sprite is the
 * first one at index 0, the last one at max - 1, and the middle one otherwise.
 */
enum AdvancementTabType {
    ABOVE("above", "left", "right", 28, 32, 8),
    BELOW("below", "left", "right", 28, 32, 8),
    LEFT("left", "top", "bottom", 32, 28, 5),
    RIGHT("right", "top", "bottom", 32, 28, 5);

    private final String edge;
    private final String first;
    private final String last;
    private final int width;
    private final int height;
    private final int max;

    AdvancementTabType(String edge, String first, String last, int width, int height, int max) {
        this.edge = edge;
        this.first = first;
        this.last = last;
        this.width = width;
        this.height = height;
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int x, int y, boolean selected, int index) {
        String place = index == 0 ? first : index == max - 1 ? last : "middle";
        Identifier sprite = Identifier.withDefaultNamespace("advancements/tab_" + edge + "_" + place + (selected ? "_selected" : ""));
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, width, height);
    }

    public int getX(int index) {
        return switch (this) {
            case ABOVE, BELOW -> (width + 4) * index;
            case LEFT -> -width + 4;
            case RIGHT -> 248;
        };
    }

    public int getY(int index) {
        return switch (this) {
            case ABOVE -> -height + 4;
            case BELOW -> 136;
            case LEFT, RIGHT -> height * index;
        };
    }

    public boolean isMouseOver(int xo, int yo, int index, double mouseX, double mouseY) {
        int x = xo + getX(index);
        int y = yo + getY(index);
        return mouseX > x && mouseX < x + width && mouseY > y && mouseY < y + height;
    }
}
