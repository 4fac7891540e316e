// Stand-in for Minecraft's AdvancementWidget: one advancement in the tree (its frame at display x*28, y*27), the
// links to its children, and its hover tooltip (title bar with progress, description box). The item icon is not
// stood in. Written as vanilla's, with each constant and call the mod's mixins name.
package net.minecraft.client.gui.screens.advancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

public class AdvancementWidget {
    private static final Identifier TITLE_BOX_SPRITE = Identifier.withDefaultNamespace("advancements/title_box");
    private final AdvancementTab tab;
    private final AdvancementNode advancementNode;
    private final DisplayInfo display;
    private final List<FormattedCharSequence> titleLines;
    private final int width;
    private final List<FormattedCharSequence> description;
    private final Minecraft minecraft;
    private @Nullable AdvancementWidget parent;
    private final List<AdvancementWidget> children = new ArrayList<>();
    private @Nullable AdvancementProgress progress;
    private final int x;
    private final int y;

    public AdvancementWidget(AdvancementTab tab, Minecraft minecraft, AdvancementNode advancementNode, DisplayInfo display) {
        this.tab = tab;
        this.advancementNode = advancementNode;
        this.display = display;
        this.minecraft = minecraft;
        this.titleLines = minecraft.font.split(display.getTitle(), 163);
        this.x = Mth.floor(display.getX() * 28.0F);
        this.y = Mth.floor(display.getY() * 27.0F);
        int titleWidth = Math.max(titleLines.stream().mapToInt(minecraft.font::width).max().orElse(0), 80);
        int requirements = advancementNode.advancement().requirements().size();
        int progressWidth = requirements <= 1 ? 0
                : minecraft.font.width(Component.translatable("advancements.progress", requirements, requirements)) + 8;
        int titleBarWidth = 29 + titleWidth + progressWidth;
        // The description is wrapped once at the title-bar width, whereas vanilla tries several
        // wrap widths and keeps the most balanced lines, so the line breaks and the widget width
        // can differ from vanilla's.
        this.description = minecraft.font.split(display.getDescription(), titleBarWidth);
        for (FormattedCharSequence line : description) titleBarWidth = Math.max(titleBarWidth, minecraft.font.width(line));
        this.width = titleBarWidth + 3 + 5;
    }

    private static Identifier frameSprite(boolean obtained, AdvancementType type) {
        return Identifier.withDefaultNamespace("advancements/" + type.getSerializedName() + "_frame_" + (obtained ? "obtained" : "unobtained"));
    }

    private static Identifier boxSprite(boolean obtained) {
        return Identifier.withDefaultNamespace("advancements/box_" + (obtained ? "obtained" : "unobtained"));
    }

    private @Nullable AdvancementWidget getFirstVisibleParent(AdvancementNode node) {
        do {
            node = node.parent();
        } while (node != null && node.advancement().display().isEmpty());
        return node != null ? tab.getWidget(node.holder()) : null;
    }

    public void extractConnectivity(GuiGraphicsExtractor graphics, int xo, int yo, boolean background) {
        if (parent != null) {
            int xs = xo + parent.x + 13;
            int xc = xo + parent.x + 26 + 4;
            int ys = yo + parent.y + 13;
            int xt = xo + x + 13;
            int yt = yo + y + 13;
            int color = background ? -16777216 : -1;
            if (background) {
                graphics.horizontalLine(xc, xs, ys - 1, color);
                graphics.horizontalLine(xc + 1, xs, ys, color);
                graphics.horizontalLine(xc, xs, ys + 1, color);
                graphics.horizontalLine(xt, xc - 1, yt - 1, color);
                graphics.horizontalLine(xt, xc - 1, yt, color);
                graphics.horizontalLine(xt, xc - 1, yt + 1, color);
                graphics.verticalLine(xc - 1, yt, ys, color);
                graphics.verticalLine(xc + 1, yt, ys, color);
            } else {
                graphics.horizontalLine(xc, xs, ys, color);
                graphics.horizontalLine(xt, xc, yt, color);
                graphics.verticalLine(xc, yt, ys, color);
            }
        }
        for (AdvancementWidget child : children) child.extractConnectivity(graphics, xo, yo, background);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int xo, int yo) {
        if (!display.isHidden() || progress != null && progress.isDone()) {
            float amount = progress == null ? 0.0F : progress.getPercent();
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, frameSprite(amount >= 1.0F, display.getType()), xo + x + 3, yo + y, 26, 26);
        }
        for (AdvancementWidget child : children) child.extractRenderState(graphics, xo, yo);
    }

    public void setProgress(AdvancementProgress progress) {
        this.progress = progress;
    }

    public void addChild(AdvancementWidget widget) {
        children.add(widget);
    }

    public void extractHover(GuiGraphicsExtractor graphics, int xo, int yo, float fade, int screenxo, int screenyo) {
        Font font = minecraft.font;
        int titleBarHeight = 9 * titleLines.size() + 9 + 8;
        int titleTop = yo + y + (26 - titleBarHeight) / 2;
        int titleBarBottom = titleTop + titleBarHeight;
        int descriptionHeight = description.size() * 9;
        boolean leftSide = screenxo + xo + x + width + 26 >= tab.getScreen().width;
        Component progressText = progress == null ? null : progress.getProgressText();
        int progressWidth = progressText == null ? 0 : font.width(progressText);
        boolean upSide = titleBarBottom + 6 + descriptionHeight >= 113;
        float amount = progress == null ? 0.0F : progress.getPercent();
        int doneWidth = Mth.floor(amount * width);
        int left = leftSide ? xo + x - width + 26 + 6 : xo + x;
        int boxHeight = titleBarHeight + 6 + descriptionHeight;
        if (!description.isEmpty()) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, TITLE_BOX_SPRITE, left, upSide ? titleBarBottom - boxHeight : titleTop, width, boxHeight);
        }
        if (amount >= 1.0F || doneWidth < 2 || doneWidth > width - 2) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, boxSprite(doneWidth >= 2), left, titleTop, width, titleBarHeight);
        } else {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, boxSprite(true), left, titleTop, doneWidth, titleBarHeight);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, boxSprite(false), left + doneWidth, titleTop, width - doneWidth, titleBarHeight);
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, frameSprite(amount >= 1.0F, display.getType()), xo + x + 3, yo + y, 26, 26);
        if (leftSide) {
            extractMultilineText(graphics, titleLines, left + 5, titleTop + 9, -1);
            if (progressText != null) graphics.text(font, progressText, xo + x - progressWidth, titleTop + 9, -1);
        } else {
            extractMultilineText(graphics, titleLines, xo + x + 32, titleTop + 9, -1);
            if (progressText != null) graphics.text(font, progressText, xo + x + width - progressWidth - 5, titleTop + 9, -1);
        }
        if (upSide) {
            extractMultilineText(graphics, description, left + 5, titleTop - descriptionHeight + 1, -16711936);
        } else {
            extractMultilineText(graphics, description, left + 5, titleBarBottom, -16711936);
        }
    }

    private void extractMultilineText(GuiGraphicsExtractor graphics, List<FormattedCharSequence> lines, int x, int y, int color) {
        Font font = minecraft.font;
        for (int i = 0; i < lines.size(); i++) graphics.text(font, lines.get(i), x, y + i * 9, color);
    }

    public boolean isMouseOver(int xo, int yo, int mouseX, int mouseY) {
        if (display.isHidden() && (progress == null || !progress.isDone())) return false;
        int x0 = xo + x;
        int x1 = x0 + 26;
        int y0 = yo + y;
        int y1 = y0 + 26;
        return mouseX >= x0 && mouseX <= x1 && mouseY >= y0 && mouseY <= y1;
    }

    public void attachToParent() {
        if (parent == null && advancementNode.parent() != null) {
            parent = getFirstVisibleParent(advancementNode);
            if (parent != null) parent.addChild(this);
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
