/*
 * Keeps one static popup of quality choices for a single advancement, positioned under the mouse.
 * `open` stores the target, its options and a clamped corner, and `holder` being non-null is what
 * marks the menu as open. Each frame `draw` paints the panel and rows, highlighting the hovered
 * row or else the current quality. `click` consumes any click while open, applies the chosen row
 * through `Ranking.choose` if one was hit, then always closes.
 */
package lgf.mods.ss1.client;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Le mini-menu de couleurs du classement, sous la souris. Se ferme au
 * premier clic, choix ou pas.
 */
public final class RankPalette {

    private static final Identifier PANEL = Identifier.withDefaultNamespace("advancements/title_box");
    private static final int PAD = 5;
    private static final int ROW = 12;
    private static final int SWATCH = 8;
    private static final int GAP = 4;
    private static final int TEXT = 0xFFFFFFFF;
    /** Fond de la qualité actuelle. */
    private static final int CURRENT = 0x40FFFFFF;
    private static final int HOVER = 0x80FFFFFF;
    private static final int SWATCH_BORDER = 0xFF000000;

    private static AdvancementHolder holder;
    private static Quality[] choices = new Quality[0];
    private static int x;
    private static int y;

    private RankPalette() {}

    public static boolean isOpen() {
        return holder != null;
    }

    public static void close() {
        holder = null;
        choices = new Quality[0];
    }

    /** Ouvre sous la souris, recalée pour que le panneau reste à l'écran. */
    public static void open(AdvancementHolder target, Quality[] options, int mouseX, int mouseY) {
        holder = target;
        // Choices must be set before clamping, because `width()` and `height()` are computed from
        // them.
        choices = options;
        Minecraft mc = Minecraft.getInstance();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        // Example: screen width 320, panel 100, mouse 300 gives x 220. The `Math.max(0, …)` keeps
        // the upper bound from going below zero when the panel is wider than the screen, since
        // `Math.clamp` throws if min exceeds max.
        x = Math.clamp(mouseX, 0, Math.max(0, screenW - width()));
        y = Math.clamp(mouseY, 0, Math.max(0, screenH - height()));
    }

    private static int width() {
        Font font = Minecraft.getInstance().font;
        int text = 0;
        for (Quality quality : choices) {
            text = Math.max(text, font.width(quality.name()));
        }
        // Example: widest name 30 gives 5*2 + 8 + 4 + 30 = 52.
        return PAD * 2 + SWATCH + GAP + text;
    }

    private static int height() {
        // Example: three choices give 10 + 36 = 46.
        return PAD * 2 + ROW * choices.length;
    }

    /** Ligne sous le curseur, ou -1 : le panneau a une garde de PAD. */
    private static int rowAt(int mouseX, int mouseY) {
        // The top-padding check is required because integer division truncates toward zero: mouseY
        // = y+PAD-5 would give -5/12 = 0 and wrongly hit row 0.
        if (mouseX < x || mouseX >= x + width() || mouseY < y + PAD) {
            return -1;
        }
        // Example: mouseY = y+5+25 gives row 2; rows past the end are rejected below.
        int row = (mouseY - y - PAD) / ROW;
        return row >= 0 && row < choices.length ? row : -1;
    }

    /** Premier clic attrapé, où qu'il soit, qu'il choisisse ou non. */
    public static boolean click(int mouseX, int mouseY) {
        if (!isOpen()) {
            return false;
        }
        int row = rowAt(mouseX, mouseY);
        if (row >= 0) {
            Ranking.choose(holder, choices[row]);
        }
        // Returning true even on a miss tells the caller the click was consumed.
        close();
        return true;
    }

    public static void draw(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (!isOpen()) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        int panelW = width();
        int panelH = height();
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PANEL, x, y, panelW, panelH);
        Quality current = Ranking.qualityOf(holder);
        int hovered = rowAt(mouseX, mouseY);
        for (int i = 0; i < choices.length; i++) {
            Quality quality = choices[i];
            int rowY = y + PAD + i * ROW;
            // Hover takes precedence over the current-quality highlight.
            if (i == hovered) {
                graphics.fill(x + 2, rowY - 1, x + panelW - 2, rowY + ROW - 2, HOVER);
            } else if (quality == current) {
                graphics.fill(x + 2, rowY - 1, x + panelW - 2, rowY + ROW - 2, CURRENT);
            }
            int swatchX = x + PAD;
            // The black border is one pixel wider on each side and drawn first, so the colour fill
            // leaves only a frame.
            graphics.fill(swatchX - 1, rowY - 1, swatchX + SWATCH + 1, rowY + SWATCH + 1, SWATCH_BORDER);
            graphics.fill(swatchX, rowY, swatchX + SWATCH, rowY + SWATCH, Renown.color(quality));
            graphics.text(font, Component.literal(quality.name()),
                    swatchX + SWATCH + GAP, rowY, TEXT, true);
        }
    }
}
