// Stand-in for Minecraft's AdvancementTab: one root's tree in the window (background tiles, links, frames), centred
// at first, scrolled within the tree's bounds; its tab on the window's edge and the tooltip of the hovered widget.
package net.minecraft.client.gui.screens.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

public class AdvancementTab {
    private static final Identifier MISSING_TEXTURE = Identifier.withDefaultNamespace("textures/misc/missing_texture.png");
    private final Minecraft minecraft;
    private final AdvancementsScreen screen;
    private final AdvancementTabType type;
    private final int index;
    private final AdvancementNode rootNode;
    private final DisplayInfo display;
    private final Component title;
    private final AdvancementWidget root;
    private final Map<AdvancementHolder, AdvancementWidget> widgets = new LinkedHashMap<>();
    private double scrollX;
    private double scrollY;
    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;
    private float fade;
    private boolean centered;

    public AdvancementTab(Minecraft minecraft, AdvancementsScreen screen, AdvancementTabType type, int index, AdvancementNode rootNode, DisplayInfo display) {
        this.minecraft = minecraft;
        this.screen = screen;
        this.type = type;
        this.index = index;
        this.rootNode = rootNode;
        this.display = display;
        this.title = display.getTitle();
        this.root = new AdvancementWidget(this, minecraft, rootNode, display);
        addWidget(root, rootNode.holder());
    }

    public AdvancementNode getRootNode() {
        return rootNode;
    }

    public Component getTitle() {
        return title;
    }

    public void extractTab(GuiGraphicsExtractor graphics, int xo, int yo, int mouseX, int mouseY, boolean selected) {
        type.extractRenderState(graphics, xo + type.getX(index), yo + type.getY(index), selected, index);
    }

    /** The tab's item icon: items are not stood in, so nothing is drawn. */
    public void extractIcon(GuiGraphicsExtractor graphics, int xo, int yo) {}

    public void extractContents(GuiGraphicsExtractor graphics, int xo, int yo) {
        if (!centered) {
            scrollX = 117 - (maxX + minX) / 2;
            scrollY = 56 - (maxY + minY) / 2;
            centered = true;
        }
        graphics.enableScissor(xo, yo, xo + 234, yo + 113);
        graphics.pose().pushMatrix();
        graphics.pose().translate(xo, yo);
        Identifier background = display.getBackground().orElse(MISSING_TEXTURE);
        int ix = Mth.floor(scrollX);
        int iy = Mth.floor(scrollY);
        int bx = ix % 16;
        int by = iy % 16;
        for (int x = -1; x <= 15; x++) {
            for (int y = -1; y <= 8; y++) {
                graphics.blit(RenderPipelines.GUI_TEXTURED, background, bx + 16 * x, by + 16 * y, 0.0F, 0.0F, 16, 16, 16, 16);
            }
        }
        root.extractConnectivity(graphics, ix, iy, true);
        root.extractConnectivity(graphics, ix, iy, false);
        root.extractRenderState(graphics, ix, iy);
        graphics.pose().popMatrix();
        graphics.disableScissor();
    }

    public void extractTooltips(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int xo, int yo) {
        graphics.fill(0, 0, 234, 113, Mth.floor(fade * 255.0F) << 24);
        boolean hovered = false;
        int ix = Mth.floor(scrollX);
        int iy = Mth.floor(scrollY);
        if (mouseX > 0 && mouseX < 234 && mouseY > 0 && mouseY < 113) {
            for (AdvancementWidget widget : widgets.values()) {
                if (widget.isMouseOver(ix, iy, mouseX, mouseY)) {
                    hovered = true;
                    widget.extractHover(graphics, ix, iy, fade, xo, yo);
                    break;
                }
            }
        }
        fade = hovered ? Mth.clamp(fade + 0.02F, 0.0F, 0.3F) : Mth.clamp(fade - 0.04F, 0.0F, 1.0F);
    }

    public boolean isMouseOver(int xo, int yo, double mouseX, double mouseY) {
        return type.isMouseOver(xo, yo, index, mouseX, mouseY);
    }

    public static @Nullable AdvancementTab create(Minecraft minecraft, AdvancementsScreen screen, int index, AdvancementNode root) {
        var display = root.advancement().display();
        if (display.isEmpty()) return null;
        for (AdvancementTabType type : AdvancementTabType.values()) {
            if (index < type.getMax()) return new AdvancementTab(minecraft, screen, type, index, root, display.get());
            index -= type.getMax();
        }
        return null;
    }

    public void scroll(double x, double y) {
        if (maxX - minX > 234) scrollX = Mth.clamp(scrollX + x, -(maxX - 234), 0.0);
        if (maxY - minY > 113) scrollY = Mth.clamp(scrollY + y, -(maxY - 113), 0.0);
    }

    public boolean canScrollHorizontally() {
        return maxX - minX > 234;
    }

    public boolean canScrollVertically() {
        return maxY - minY > 113;
    }

    public void addAdvancement(AdvancementNode node) {
        var display = node.advancement().display();
        if (display.isPresent()) addWidget(new AdvancementWidget(this, minecraft, node, display.get()), node.holder());
    }

    private void addWidget(AdvancementWidget widget, AdvancementHolder holder) {
        widgets.put(holder, widget);
        int left = widget.getX();
        int right = left + 28;
        int top = widget.getY();
        int bottom = top + 27;
        minX = Math.min(minX, left);
        maxX = Math.max(maxX, right);
        minY = Math.min(minY, top);
        maxY = Math.max(maxY, bottom);
        for (AdvancementWidget each : widgets.values()) each.attachToParent();
    }

    public @Nullable AdvancementWidget getWidget(AdvancementHolder holder) {
        return widgets.get(holder);
    }

    public AdvancementsScreen getScreen() {
        return screen;
    }
}
