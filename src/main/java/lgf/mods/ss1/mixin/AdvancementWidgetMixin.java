/*
 * Changes how the advancement screen's widgets are laid out, drawn and hovered. When a widget is
 * built, its spacing is scaled up and key nodes are shifted and widened. Connector lines turn gold
 * when every advancement from the root down to them is done, using LineReachable queries on the
 * parent and its children. Key nodes get star frames and ranked nodes get tinted halos. The HEAD
 * hover injection stores the tooltip's side and description gap in fields that the later wraps in
 * the same hover pass read. The TAIL injection draws a panel while shift is held, showing the
 * renown or key count and a scrollable checklist of requirement groups.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lgf.mods.ss1.client.AdvWindow;
import lgf.mods.ss1.client.AdvancementRefs;
import lgf.mods.ss1.client.Checklist;
import lgf.mods.ss1.client.ChecklistWidget;
import lgf.mods.ss1.client.CriterionLabels;
import lgf.mods.ss1.client.LineReachable;
import lgf.mods.ss1.client.Quality;
import lgf.mods.ss1.client.RankableWidget;
import lgf.mods.ss1.client.Ranking;
import lgf.mods.ss1.client.Renown;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.advancements.AdvancementTab;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AdvancementWidget.class)
public abstract class AdvancementWidgetMixin implements LineReachable, ChecklistWidget, RankableWidget {

    /**
     * Scales the constructor's 28 and 27 spacing constants, so 28 becomes 44.8 and 27 becomes
     * 43.2.
     */
    @Unique private static final float SPREAD = 1.6f;

    /**
     * Pixels added to x for each edge on the path to the root that touches a key node.
     */
    @Unique
    private static final int KEY_EXTRA = 5;

    /**
     * Multiplied by the node's layout y and rounded, then added to y for clustered key nodes; a
     * layout y of 2 adds 14.
     */
    @Unique
    private static final int KEY_EXTRA_Y = 7;

    /**
     * The halo reaches this far past each side of the 26 by 26 frame, so it is drawn 34 by 34.
     */
    @Unique
    private static final int HALO = 4;

    /**
     * Star frame size; the offset (46 - 26) / 2 = 10 centres it on the 26-pixel frame.
     */
    @Unique
    private static final int STAR = 46;

    /**
     * Added to a key node's width, and used to shift its title or progress text clear of the star.
     */
    @Unique
    private static final int STAR_SHIFT = 7;

    @Unique
    private static final long RAINBOW_MS = 3000L;

    @Unique
    private static final Identifier STAR_OBTAINED = Identifier.withDefaultNamespace("advancements/sc_frame_obtained");

    @Unique
    private static final Identifier STAR_UNOBTAINED = Identifier.withDefaultNamespace("advancements/sc_frame_unobtained");

    /**
     * The white star is tinted with the tier colour, then the obtained or unobtained star is drawn
     * over it.
     */
    @Unique
    private static final Identifier STAR_WHITE = Identifier.withDefaultNamespace("advancements/sc_frame_white");

    @Unique
    private static final int ICON = 16;

    @Unique
    private static final int ICON_GAP = 3;

    @Unique
    private static final int ICON_INSET = 5;

    @Unique
    private static final Identifier KEY_ICON = Identifier.withDefaultNamespace("renown/key");

    @Unique
    private static final Identifier RENOWN_ICON = Identifier.withDefaultNamespace("renown/renown");

    /**
     * Replaces the constant 4 in extractConnectivity.
     */
    @Unique
    private static final int SPLIT_OFFSET = 12;

    @Unique
    private static final int DONE_INNER = 0xFFAA7E0F;

    @Unique
    private static final int TODO_INNER = 0xFFC6C6C6;

    @Unique
    private static final int DONE_TEXT = 0xFF55FF55;

    @Unique
    private static final int TODO_TEXT = 0xFFFF5555;

    /**
     * PAD_Y also serves as the panel's horizontal padding and as the width allowed for the header
     * icon.
     */
    @Unique
    private static final int PAD_X = 6;

    @Unique
    private static final int PAD_Y = 6;

    @Unique
    private static final int GAP = 4;

    /**
     * Smallest gap the hover panel keeps from the inner window edges.
     */
    @Unique
    private static final int MARGIN = 4;

    @Unique
    private static final int BAR_TRACK = 0x40FFFFFF;

    @Unique
    private static final int BAR_THUMB = 0xC0FFFFFF;

    @Unique
    private static final int SEP_LINE = 0xFF55_5555;

    /**
     * Vertical space reserved for the separator, used only when both a header and a checklist are
     * shown.
     */
    @Unique
    private static final int SEP_GAP = 8;

    @Unique
    private static final int VALUE_COLOR = 0xFFB96DF6;

    /**
     * Descriptions drawn in 0xFF00FF00 are redrawn in this grey, except on BACAP_ROOT.
     */
    @Unique
    private static final int DESC_COLOR = 0xFFAAAAAA;

    @Unique
    private static final Identifier BACAP_ROOT = Identifier.fromNamespaceAndPath("blazeandcave", "bacap/root");

    @Unique
    private static final Identifier PANEL = Identifier.withDefaultNamespace("advancements/title_box");

    @Shadow @Final private AdvancementNode advancementNode;

    @Shadow @Final private DisplayInfo display;

    @Shadow private AdvancementWidget parent;

    @Shadow private AdvancementProgress progress;

    @Shadow @Final private List<AdvancementWidget> children;

    @Shadow @Final private AdvancementTab tab;

    @Shadow @Final private List<FormattedCharSequence> titleLines;

    @Shadow @Final private List<FormattedCharSequence> description;

    /**
     * Made mutable so the constructor injection can rewrite width, x and y after the widget has
     * set them.
     */
    @Shadow @Mutable @Final private int width;

    @Shadow @Mutable @Final private int x;

    @Shadow @Mutable @Final private int y;

    /**
     * Built lazily by lgfSs1$entries() and cached for the widget's lifetime; null until the first
     * call.
     */
    @Unique private List<Map.Entry<List<String>, Component>> lgfSs1$entries;

    /**
     * Index of the first visible checklist row; clamped both when scrolling and when the panel is
     * drawn.
     */
    @Unique private int lgfSs1$scroll;

    /**
     * Rows shown in the last panel draw. It stays 0 until a draw happens, so scrolling may then
     * advance up to the entry count until the next draw clamps it back.
     */
    @Unique private int lgfSs1$visible;

    /**
     * The next three fields are set at the head of extractHover and read by the wraps that run
     * later in the same call.
     */
    @Unique private boolean lgfSs1$leftSide;

    @Unique private boolean lgfSs1$upSide;

    @Unique private int lgfSs1$descGap;

    @Override
    @Unique
    public boolean lgfSs1$reachableDone() {
        // Recurses up the parent chain, so this is true only when this advancement and every
        // ancestor are done; a null progress counts as not done.
        return progress != null && progress.isDone() && (parent == null || ((LineReachable) parent).lgfSs1$reachableDone());
    }

    @Override
    @Unique
    public boolean lgfSs1$anyChildReachable() {
        return children.stream().anyMatch(child -> ((LineReachable) child).lgfSs1$reachableDone());
    }

    @Override
    @Unique
    public int lgfSs1$y() {
        return y;
    }

    @Override
    @Unique
    public boolean lgfSs1$trunkLit(int childY) {
        // Lights the parent's vertical trunk toward a child at childY when some reachable child
        // lies on the same side at least as far away. With a parent at y 100 and childY 160, a
        // reachable child at 200 lights it but one at 130 does not.
        int side = Integer.signum(childY - y);
        int dist = Math.abs(childY - y);
        return children.stream()
            .filter(child -> ((LineReachable) child).lgfSs1$reachableDone())
            .anyMatch(child -> {
                int delta = ((LineReachable) child).lgfSs1$y() - y;
                return Integer.signum(delta) == side && Math.abs(delta) >= dist;
            });
    }

    @Override
    @Unique
    public AdvancementHolder lgfSs1$holder() {
        return advancementNode.holder();
    }

    @Override
    @Unique
    public boolean lgfSs1$scrollChecklist(int deltaLines) {
        // With 12 entries and 5 visible rows, max is 7, so a scroll of 6 plus 3 clamps to 7. When
        // everything fits it returns false and leaves the scroll unchanged.
        int max = Math.max(0, lgfSs1$entries().size() - lgfSs1$visible);
        if (max == 0)
            return false;
        lgfSs1$scroll = Math.clamp(lgfSs1$scroll + deltaLines, 0, max);
        return true;
    }

    @ModifyConstant(method = "<init>", constant = @Constant(floatValue = 28f))
    private float lgfSs1$spreadX(float original) {
        return original * SPREAD;
    }

    @ModifyConstant(method = "<init>", constant = @Constant(floatValue = 27f))
    private float lgfSs1$spreadY(float original) {
        return original * SPREAD;
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void lgfSs1$keySpread(CallbackInfo ci) {
        // every edge touching a key node along the path to the root pushes this widget further right
        int extra = 0;
        // Walks each child-parent edge from this node to the root. For root, then A (key), then B,
        // then this node, the edges A-root and B-A count, adding 10.
        for (AdvancementNode node = advancementNode, parent; (parent = node.parent()) != null; node = parent)
            if (Renown.isKeyNode(node.holder()) || Renown.isKeyNode(parent.holder()))
                extra += KEY_EXTRA;
        x += extra;
        // Only a key node that has a key parent or key child moves down; the shift grows with the
        // node's layout y.
        if (lgfSs1$clusteredKey())
            y += Math.round(KEY_EXTRA_Y * display.getY());
        if (lgfSs1$keyNode())
            width += STAR_SHIFT;
    }

    // a key node whose parent or one of whose children is a key node as well
    @Unique
    private boolean lgfSs1$clusteredKey() {
        if (!lgfSs1$keyNode())
            return false;

        AdvancementNode parent = advancementNode.parent();
        if (parent != null && Renown.isKeyNode(parent.holder()))
            return true;

        for (AdvancementNode child : advancementNode.children())
            if (Renown.isKeyNode(child.holder()))
                return true;

        return false;
    }

    @Unique
    private boolean lgfSs1$keyNode() {
        return Renown.isKeyNode(advancementNode.holder());
    }

    /**
     * Widens the horizontal split between a parent and its children's trunk from 4 to 12 pixels.
     */
    @ModifyConstant(method = "extractConnectivity", constant = @Constant(intValue = 4))
    private int lgfSs1$splitGap(int original) {
        return SPLIT_OFFSET;
    }

    @ModifyConstant(method = "extractConnectivity", constant = @Constant(intValue = -1))
    private int lgfSs1$lineInner(int original) {
        // Every -1 constant in extractConnectivity becomes the reached or unreached inner colour
        // of this widget.
        return lgfSs1$reachableDone() ? DONE_INNER : TODO_INNER;
    }

    @WrapOperation(method = "extractConnectivity", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;horizontalLine(IIII)V", ordinal = 6))
    private void lgfSs1$stubInner(GuiGraphicsExtractor graphics, int x0, int x1, int y, int col, Operation<Void> original) {
        // The stub leaving the parent is gold if any of the parent's children is reachable; with
        // no parent it stays grey.
        boolean done = parent != null && ((LineReachable) parent).lgfSs1$anyChildReachable();
        original.call(graphics, x0, x1, y, done ? DONE_INNER : TODO_INNER);
    }

    @WrapOperation(method = "extractConnectivity", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;verticalLine(IIII)V", ordinal = 2))
    private void lgfSs1$trunkColor(GuiGraphicsExtractor graphics, int x, int y0, int y1, int col, Operation<Void> original) {
        // Asks the parent whether its trunk toward this widget's y is lit, so trunk colour depends
        // on the sibling positions covered by trunkLit.
        original.call(graphics, x, y0, y1, ((LineReachable) parent).lgfSs1$trunkLit(y) ? DONE_INNER : TODO_INNER);
    }

    @WrapOperation(method = "extractConnectivity", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;horizontalLine(IIII)V", ordinal = 7))
    private void lgfSs1$childStub(GuiGraphicsExtractor graphics, int x0, int x1, int y, int col, Operation<Void> original) {
        // Passes the stub's endpoints in ascending x order, whichever order extractConnectivity
        // gave them in.
        original.call(graphics, Math.min(x0, x1), Math.max(x0, x1), y, col);
    }

    // only hidden advancements under "technical/" stay hidden
    @WrapOperation(method = {"extractRenderState", "isMouseOver"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/advancements/DisplayInfo;isHidden()Z"))
    private boolean lgfSs1$forceVisible(DisplayInfo display, Operation<Boolean> original) {
        // Reports hidden only when the advancement is hidden and its id path starts with
        // "technical/". All other hidden advancements are drawn and respond to the mouse.
        return original.call(display) && advancementNode.holder().id().getPath().startsWith("technical/");
    }

    @WrapOperation(method = "extractRenderState", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"))
    private void lgfSs1$drawHalo(GuiGraphicsExtractor graphics, RenderPipeline renderPipeline, Identifier location, int x, int y, int width, int height, Operation<Void> original) {
        // Only the 26 by 26 frame blit is altered; any other sprite passes through unchanged.
        if (width != 26 || height != 26) {
            original.call(graphics, renderPipeline, location, x, y, width, height);
            return;
        }

        AdvancementHolder holder = advancementNode.holder();
        String keyTier = Renown.keyTierOf(holder);
        // Key nodes skip the original frame: a tinted white star is drawn first, then the obtained
        // or unobtained star at the same 46-pixel square.
        if (keyTier != null) {
            boolean done = progress != null && progress.isDone();
            int color = Renown.isLegend(keyTier) ? lgfSs1$rainbow() : Renown.keyColor(keyTier);
            int off = (STAR - width) / 2;
            graphics.blitSprite(renderPipeline, STAR_WHITE, x - off, y - off, STAR, STAR, color);
            graphics.blitSprite(renderPipeline, done ? STAR_OBTAINED : STAR_UNOBTAINED, x - off, y - off, STAR, STAR);
            return;
        }

        Quality quality = Ranking.qualityOf(holder);
        if (quality != null) {
            // The halo uses the unobtained form of the frame's sprite path, so "x_frame_obtained"
            // becomes "x_frame_unobtained". It is drawn enlarged and tinted, and the real frame
            // goes on top.
            Identifier shape = Identifier.withDefaultNamespace(location.getPath().replace("_obtained", "_unobtained"));
            graphics.blitSprite(renderPipeline, shape, x - HALO, y - HALO, width + 2 * HALO, height + 2 * HALO, Renown.color(quality));
        }
        original.call(graphics, renderPipeline, location, x, y, width, height);
    }

    @Unique
    private static int lgfSs1$rainbow() {
        long ms = Util.getMillis();
        // The hue cycles every 3000 ms; 1500 ms into a cycle gives hue 0.5. The top byte forces
        // the colour opaque.
        return 0xFF00_0000 | Mth.hsvToRgb((ms % RAINBOW_MS) / (float) RAINBOW_MS, 0.85f, 1f);
    }

    @WrapOperation(method = "extractHover", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"))
    private void lgfSs1$hoverFrame(GuiGraphicsExtractor graphics, RenderPipeline renderPipeline, Identifier location, int x, int y, int width, int height, Operation<Void> original) {
        // The hover copy of a key node's frame becomes the untinted star, obtained or not
        // according to the frame sprite's name.
        if (width == 26 && height == 26 && lgfSs1$keyNode()) {
            int off = (STAR - width) / 2;
            graphics.blitSprite(renderPipeline, location.getPath().endsWith("_obtained") ? STAR_OBTAINED : STAR_UNOBTAINED, x - off, y - off, STAR, STAR);
            return;
        }

        // the title box grows by the description gap, upwards when the description sits above
        if (lgfSs1$keyNode() && PANEL.equals(location)) {
            // Stretches the key node's title box by the description gap, moving its top up when
            // the description sits above.
            original.call(graphics, renderPipeline, location, x, lgfSs1$upSide ? y - lgfSs1$descGap : y, width, height + lgfSs1$descGap);
            return;
        }

        original.call(graphics, renderPipeline, location, x, y, width, height);
    }

    @WrapOperation(method = "extractHover", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/advancements/AdvancementWidget;extractMultilineText(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Ljava/util/List;III)V"))
    private void lgfSs1$hoverDescShift(AdvancementWidget self, GuiGraphicsExtractor graphics, List<FormattedCharSequence> list, int x, int y, int color, Operation<Void> original) {
        // Compares by identity, so only the description list moves; it moves up when placed above
        // and down otherwise.
        int dy = lgfSs1$keyNode() && list == description ? lgfSs1$upSide ? -lgfSs1$descGap : lgfSs1$descGap : 0;
        original.call(self, graphics, list, x, y + dy, color);
    }

    @WrapOperation(method = "extractHover", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;text(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;III)V"))
    private void lgfSs1$hoverProgress(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int color, Operation<Void> original) {
        // On the left side the progress text moves left by STAR_SHIFT on key nodes.
        original.call(graphics, font, text, lgfSs1$keyNode() && lgfSs1$leftSide ? x - STAR_SHIFT : x, y, color);
    }

    @WrapOperation(method = "extractMultilineText", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;text(Lnet/minecraft/client/gui/Font;Lnet/minecraft/util/FormattedCharSequence;III)V"))
    private void lgfSs1$hoverText(GuiGraphicsExtractor graphics, Font font, FormattedCharSequence str, int x, int y, int color, Operation<Void> original) {
        // White lines are recoloured white so styled colours are overridden, and shifted right on
        // key nodes when the tooltip opens rightward. 0xFF00FF00 lines become grey, except on
        // BACAP_ROOT.
        if (color == 0xFFFF_FFFF) {
            int dx = lgfSs1$keyNode() && !lgfSs1$leftSide ? STAR_SHIFT : 0;
            original.call(graphics, font, lgfSs1$recolor(str, 0xFFFF_FFFF), x + dx, y, 0xFFFF_FFFF);
        } else if (color == 0xFF00_FF00 && !advancementNode.holder().id().equals(BACAP_ROOT)) {
            original.call(graphics, font, lgfSs1$recolor(str, DESC_COLOR), x, y, DESC_COLOR);
        } else
            original.call(graphics, font, str, x, y, color);
    }

    // forces one colour onto every character, overriding the line's own styling
    @Unique
    private static FormattedCharSequence lgfSs1$recolor(FormattedCharSequence line, int argb) {
        TextColor color = TextColor.fromRgb(argb & 0xFF_FFFF);
        // Wraps the sequence lazily, replacing only the colour in each character's style and
        // keeping the other style attributes.
        return sink -> line.accept((index, style, codePoint) -> sink.accept(index, style.withColor(color), codePoint));
    }

    @Inject(method = "extractHover", at = @At("HEAD"))
    private void lgfSs1$captureSide(GuiGraphicsExtractor graphics, int xo, int yo, float fade, int screenxo, int screenyo, CallbackInfo ci) {
        // Chooses the left side when the widget plus 26 pixels would reach the screen width.
        lgfSs1$leftSide = screenxo + xo + x + width + 26 >= tab.getScreen().width;

        // 9 pixels per title line plus 17; one title line gives 26, two give 35.
        int titleBarHeight = 9 * titleLines.size() + 9 + 8;
        int titleTop = yo + y + (26 - titleBarHeight) / 2;
        // Places the description above when the title bar, padding and 9-pixel description lines
        // would reach y 113 or beyond.
        lgfSs1$upSide = titleTop + titleBarHeight + PAD_Y + description.size() * 9 >= 113;

        // the star frame pokes out past the title bar; make room if the nearest description line would overlap it
        int poke = (STAR - titleBarHeight) / 2;
        boolean over = false;
        if (poke > 0 && !description.isEmpty()) {
            int lineX = (lgfSs1$leftSide ? xo + x - width + 26 + PAD_X : xo + x) + ICON_INSET;
            FormattedCharSequence line = lgfSs1$upSide ? description.getLast() : description.getFirst();
            int star = xo + x;
            // Overlap means the nearest description line's span intersects the 31-pixel column
            // starting at the widget's x.
            over = lineX < star + 31 && lineX + Minecraft.getInstance().font.width(line) > star;
        }
        // A poke of 10 gives an 8-pixel gap.
        lgfSs1$descGap = over ? poke - 2 : 0;
    }

    @Inject(method = "extractHover", at = @At("TAIL"))
    private void lgfSs1$drawHoverPanel(GuiGraphicsExtractor graphics, int xo, int yo, float fade, int screenxo, int screenyo, CallbackInfo ci) {
        AdvancementHolder holder = advancementNode.holder();
        Quality quality = Renown.qualityOf(holder);
        String keyTier = Renown.keyTierOf(holder);
        Set<String> names = advancementNode.advancement().requirements().names();
        // A checklist needs more than one requirement group and requirements that AdvancementRefs
        // does not treat as listing advancements.
        boolean checklist = lgfSs1$entries().size() > 1 && !AdvancementRefs.listsAdvancements(names);
        if (quality == null && keyTier == null && !checklist)
            return;

        // This happens on every hover, whether or not shift is held.
        if (checklist)
            Checklist.hovered(this);

        if (!Minecraft.getInstance().hasShiftDown())
            return;

        Font font = Minecraft.getInstance().font;

        int innerW = AdvWindow.innerWidth(tab.getScreen().width, tab.getScreen().height);
        int innerH = AdvWindow.innerHeight(tab.getScreen().height);

        // The key count takes precedence over renown; without either there is no header.
        Component header = keyTier != null
            ? Component.literal(Integer.toString(Renown.keyCount(keyTier)))
            : quality == null ? null : Component.literal(Integer.toString(Renown.renown(quality)));
        List<Map.Entry<List<String>, Component>> sorted = checklist
            ? lgfSs1$entries().stream()
            // open entries first, then alphabetical
            .sorted(Comparator
                .comparing((Map.Entry<List<String>, Component> entry) -> lgfSs1$done(entry.getKey()))
                .thenComparing(entry -> entry.getValue().getString()))
            .toList()
            : List.of();
        int headerH = header == null ? 0 : ICON;
        int sep = header == null || sorted.isEmpty() ? 0 : SEP_GAP;
        // Rows of 9 pixels that fit; with innerH 200, a header and a separator, (200 - 8 - 12 - 16
        // - 8) / 9 = 17.
        int capacity = (innerH - 2 * MARGIN - 2 * PAD_Y - headerH - sep) / 9;
        // Shows at least one row even when the computed capacity is zero or negative.
        int visible = sorted.isEmpty() ? 0 : Math.clamp(capacity, 1, sorted.size());
        lgfSs1$visible = visible;
        // Written back so the stored scroll stays in range when the window size or row count
        // changes.
        int from = Math.clamp(lgfSs1$scroll, 0, Math.max(0, sorted.size() - visible));
        lgfSs1$scroll = from;
        List<Map.Entry<List<String>, Component>> page = visible == 0 ? List.of() : sorted.subList(from, from + visible);

        int contentW = Math.max(header == null ? 0 : PAD_X + ICON_GAP + font.width(header),
            sorted.stream().mapToInt(entry -> font.width(entry.getValue().getString())).max().orElse(0));
        // Capped so the panel always fits inside the window margins.
        int panelW = Math.min(contentW + PAD_Y + PAD_Y, innerW - 2 * MARGIN);
        int panelH = PAD_Y + PAD_Y + headerH + sep + visible * 9;

        int titleBarHeight = 9 * titleLines.size() + 9 + 8;
        int titleTop = yo + y + (26 - titleBarHeight) / 2;
        // Aligned one pixel above the title bar and kept inside the window. The Math.max keeps
        // clamp's upper bound from dropping below MARGIN when the panel is taller than the window,
        // which would make Math.clamp throw.
        int panelTop = Math.clamp(titleTop - 1, MARGIN, Math.max(MARGIN, innerH - MARGIN - panelH));

        // Uses the same left-edge formula as lgfSs1$captureSide.
        int titleLeft = lgfSs1$leftSide ? xo + x - width + 26 + PAD_X : xo + x;
        // right of the title if it fits, else left of it, else pushed inside the window
        int rightX = titleLeft + width + GAP;
        int leftX = titleLeft - GAP - panelW;
        // Because panelW never exceeds innerW minus both margins, the fallback clamp always has a
        // valid range.
        int panelX = rightX + panelW <= innerW - MARGIN ? rightX
            : leftX >= MARGIN ? leftX
            : Math.clamp(rightX, MARGIN, innerW - MARGIN - panelW);

        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PANEL, panelX, panelTop, panelW, panelH);

        int rowY = panelTop + PAD_Y;
        if (header != null) {
            int visW = PAD_Y;
            int headerW = visW + ICON_GAP + font.width(header);
            int headerX = panelX + (panelW - headerW) / 2;

            Identifier icon = keyTier != null ? KEY_ICON : RENOWN_ICON;
            // The renown icon sits one pixel lower than the key icon.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, icon, headerX - ICON_INSET, rowY + (keyTier == null ? 1 : 0), ICON, ICON);
            graphics.text(font, header, headerX + visW + ICON_GAP, rowY + 4 + 1, VALUE_COLOR, true);
            rowY += headerH;

            if (sep > 0) {
                // A one-pixel line inset by one pixel from each panel edge, drawn inside the
                // separator gap.
                graphics.fill(panelX + 1, rowY + 2, panelX + panelW - 1, rowY + 3, SEP_LINE);
            }
            rowY += sep;
        }
        for (int i = 0; i < visible; i++) {
            Map.Entry<List<String>, Component> entry = page.get(i);
            boolean done = lgfSs1$done(entry.getKey());
            // Uses the full component, so its own styling applies on top of the green or red base
            // colour.
            graphics.text(font, entry.getValue(), panelX + PAD_Y, rowY + i * 9, done ? DONE_TEXT : TODO_TEXT, true);
        }

        if (visible > 0 && sorted.size() > visible) {
            int trackX = panelX + panelW - 3;
            int trackH = visible * 9;
            graphics.fill(trackX, rowY, trackX + 2, rowY + trackH, BAR_TRACK);
            // With 5 rows (45 pixels) and 20 entries the thumb is 11 pixels tall; at the largest
            // scroll of 15 it sits 34 pixels down, touching the bottom.
            int thumbH = Math.max(4, trackH * visible / sorted.size());
            int thumbY = rowY + (trackH - thumbH) * from / (sorted.size() - visible);
            graphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbH, BAR_THUMB);
        }
    }

    // one entry per non-empty requirement group, labelled after a representative criterion
    @Unique
    private List<Map.Entry<List<String>, Component>> lgfSs1$entries() {
        // Empty groups are skipped. Each label comes from CriterionLabels using one criterion and
        // the advancement's id path.
        if (lgfSs1$entries == null)
            lgfSs1$entries = advancementNode.advancement().requirements().requirements().stream()
                .filter(group -> !group.isEmpty())
                .map(group -> Map.entry(group, CriterionLabels.of(lgfSs1$representative(group), advancementNode.holder().id().getPath())))
                .toList();
        return lgfSs1$entries;
    }

    // prefers a criterion not ending in "_book", falling back to the first one
    @Unique
    private static String lgfSs1$representative(List<String> group) {
        // Empty groups are filtered out before this call, so getFirst always has an element.
        return group.stream().filter(criterion -> !criterion.endsWith("_book")).findFirst().orElse(group.getFirst());
    }

    @Unique
    private boolean lgfSs1$done(List<String> group) {
        // A group counts as done once any one of its criteria is done.
        return group.stream().anyMatch(this::lgfSs1$doneCriterion);
    }

    @Unique
    private boolean lgfSs1$doneCriterion(String key) {
        // Without progress data no criterion counts as done.
        if (progress == null)
            return false;

        CriterionProgress criterion = progress.getCriterion(key);
        return criterion != null && criterion.isDone();
    }
}
