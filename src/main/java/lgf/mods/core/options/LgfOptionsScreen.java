/*
 * Builds LGF's settings screen as a sidebar of tabs, a scrollable list of option rows for the
 * selected tab, a description panel or tooltip for the hovered row, and a Done button. Tabs come
 * from client features, from host pages registered through addHostPage, and from the ServerOptions
 * model once it is READY. The constructor opens ServerOptions, added registers refresh as its
 * watcher, and each refresh or row change re-reads the rows so they show current values. Shared
 * state is the tab list, the selected key, the cached rows, the scroll offset and the row being
 * dragged. Layout positions are recomputed from width and height on every call, so rendering and
 * click hit-testing stay in step after a resize.
 */
package lgf.mods.core.options;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import lgf.mods.core.client.AutoReconnect;
import lgf.mods.core.client.SoundLevels;
import lgf.mods.core.client.Zoom;

import net.minecraft.ChatFormatting;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

import org.jspecify.annotations.Nullable;

/** LGF's tabbed settings page: client tabs, registered host pages and pages sent by the server. */
public final class LgfOptionsScreen extends Screen {
    // Brand palette.
    static final int FOREGROUND = 0xFFFFFFFF;
    static final int MUTED      = 0xFFAAAAAA;
    /**
     * Colours are ARGB; the top byte is alpha, so these backgrounds are translucent black drawn
     * over the screen background.
     */
    static final int BACKGROUND = 0x90000000;
    static final int BACKGROUND_HOVER = 0xE0000000;
    static final int ACCENT     = 0xFF8B2FE8;
    static final int ACCENT_LIGHT = 0xFFC9A3FF;
    private static final int SELECTED   = 0x30FFFFFF;
    private static final int HOVERED    = 0x18FFFFFF;

    // Layout geometry, in pixels.
    private static final int MARGIN = 10;
    private static final int GAP    = 6;
    /**
     * Sidebar, row list and description panel all start at this y.
     */
    private static final int TOP    = 18 + 14;
    /**
     * Row content ends at height minus FOOTER; the Done button sits inside this strip, 7 pixels
     * below its top edge.
     */
    private static final int FOOTER = 34;
    private static final int SIDEBAR_WIDTH = 120;
    private static final int LIST_WIDTH    = 300;
    private static final int DESCRIPTION_MIN = 110;
    private static final int DESCRIPTION_MAX = 190;
    private static final int ENTRY_HEIGHT   = 18;
    private static final int SECTION_HEIGHT = 18;
    private static final int ROW_GAP = 2;

    private static final int DONE_WIDTH  = 150;
    private static final int DONE_HEIGHT = 20;

    private static final FontDescription LGF_LOGO =
            new FontDescription.Resource(Identifier.fromNamespaceAndPath("lgf", "logo"));

    /** One tab. {@code section}, when set, is a group label drawn above it. */
    private record Page(String key, Component title, @Nullable Component section, Supplier<List<OptionRow>> rows) {}

    /**
     * A page contributed by other code; its rows supplier is called each time its tab is loaded.
     */
    private record HostPage(Component title, Supplier<List<OptionRow>> rows) {}

    /**
     * Static, so it is shared by every screen instance; a host tab's key is "host:" plus its index
     * here, so registration order fixes the keys.
     */
    private static final List<HostPage> HOST_PAGES = new ArrayList<>();

    /**
     * Takes effect the next time pages() runs, in rebuild.
     */
    public static void addHostPage(Component title, Supplier<List<OptionRow>> rows) {
        HOST_PAGES.add(new HostPage(title, rows));
    }

    /** Screen to return to. */
    private final Screen lastScreen;

    /**
     * Rebuilt by rebuild; the sidebar draws and hit-tests these in order.
     */
    private List<Page> pages = List.of();
    /**
     * Key of the current tab; may name a nested server page that is not in pages but that page()
     * can still resolve.
     */
    private String selected = "";
    /**
     * Rows of the selected tab, fetched once per reloadRows rather than every frame.
     */
    private List<OptionRow> rows = List.of();
    /**
     * Pixel offset of the row list, kept in 0 to maxScroll.
     */
    private double scroll;
    /**
     * Set when a click leaves a row dragging, so later drag and release events reach it even when
     * the pointer leaves the list.
     */
    private @Nullable OptionRow dragged;

    public LgfOptionsScreen(Screen lastScreen) {
        // Title is the logo glyph, a space, then the translated screen title.
        super(Component.empty().append(logo()).append(" ").append(Component.translatable("lgf.options.title")));
        this.lastScreen = lastScreen;
        // Server options are opened at construction, before the screen is shown.
        ServerOptions.open();
    }

    private static Component logo() {
        // One character drawn in the LGF_LOGO font in white.
        return Component.literal("\uE000").withStyle(style -> style.withFont(LGF_LOGO).withColor(ChatFormatting.WHITE));
    }

    @Override
    public void added() {
        super.added();
        // The watcher is registered before the first rebuild, so a server update during the
        // session rebuilds the tabs.
        ServerOptions.watch(this::refresh);
        rebuild();
    }

    @Override
    public void tick() {
        // Forwards each client tick to ServerOptions while this screen is open.
        ServerOptions.tick();
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(lastScreen);
    }

    private void refresh() {
        // Called by the ServerOptions watcher; rebuilds only while this screen is the one shown,
        // since the watcher can fire after the player has moved to another screen.
        ServerRows.confirmed();
        if (minecraft.gui.screen() == this) rebuild();
    }

    // layout ----------------------------------------------------------------

    private void rebuild() {
        pages = pages();
        // A vanished client or host tab falls back to the first tab here; server keys are left for
        // reloadRows, which can still find nested server pages through the model.
        if (pages.stream().noneMatch(page -> page.key().equals(selected)) && !selected.startsWith("server:")) {
            selected = pages.isEmpty() ? "" : pages.getFirst().key();
        }
        reloadRows();
    }

    /** Switches to another tab and scrolls back to the top. */
    private void select(String key) {
        selected = key;
        scroll = 0;
        reloadRows();
    }

    private void reloadRows() {
        Page page = page(selected);
        // A server page that no longer exists: fall back to the first tab.
        if (page == null && selected.startsWith("server:")) {
            selected = pages.isEmpty() ? "" : pages.getFirst().key();
            page = page(selected);
        }
        rows = page == null ? List.of() : page.rows().get();
        // A shorter row list can lower maxScroll, so the old offset is pulled back into range.
        scroll = Math.clamp(scroll, 0, maxScroll());
    }

    private @Nullable Page page(String key) {
        // Listed tabs first; otherwise a "server:" key is looked up as a page id in the model,
        // which is how nested pages opened through ServerRows' select callback are found.
        for (Page page : pages) if (page.key().equals(key)) return page;
        if (key.startsWith("server:")) {
            String id = key.substring("server:".length());
            ServerOptions.Model model = ServerOptions.model();
            if (model != null && model.page(id) != null) {
                // A fresh Page without a section is built on each lookup.
                return new Page(key, Component.literal(model.page(id).title()), null,
                        () -> ServerRows.rows(id, this::select));
            }
        }
        return null;
    }

    /** Client tabs first, then server tabs under their section label. */
    private List<Page> pages() {
        // Order is zoom (only when available), sounds, host pages, connection (only when
        // auto-reconnect is active), then server pages.
        List<Page> list = new ArrayList<>();
        if (Zoom.available()) list.add(new Page("zoom", Component.translatable("lgf.options.header.zoom"), null, LgfOptionsScreen::zoomRows));
        list.add(new Page("sounds", Component.translatable("lgf.options.header.sounds"), null, () -> {
            OptionInstance<Boolean> equalization = SoundLevels.option();
            return List.of(OptionRow.toggle(Component.translatable("lgf.options.sound_levels"),
                    Component.translatable("lgf.options.sound_levels.tooltip"), equalization::get, equalization::set));
        }));
        for (int i = 0; i < HOST_PAGES.size(); i++) {
            list.add(new Page("host:" + i, HOST_PAGES.get(i).title(), null, HOST_PAGES.get(i).rows()));
        }
        if (AutoReconnect.active()) {
            list.add(new Page("connection", Component.translatable("lgf.options.header.connection"), null,
                    () -> List.of(OptionRow.toggle(Component.translatable("lgf.reconnect.option"),
                            Component.translatable("lgf.reconnect.option.tooltip"), AutoReconnect::enabled, AutoReconnect::setEnabled))));
        }
        serverPages(list);
        return list;
    }

    private void serverPages(List<Page> list) {
        // Server tabs appear only when the status is READY and the model has a "root" page.
        ServerOptions.Model model = ServerOptions.status() == ServerOptions.Status.READY ? ServerOptions.model() : null;
        ServerOptions.Page root = model == null ? null : model.page("root");
        if (root == null) return;
        Component section = Component.literal(ServerRows.sectionTitle(root));
        // The General tab exists only when the root page has rows of its own.
        if (ServerRows.hasRows(root)) {
            list.add(new Page("server:root", Component.translatable("lgf.options.page.general"), section,
                    () -> ServerRows.rows("root", this::select)));
        }
        for (ServerOptions.Entry entry : root.entries()) {
            // Only entries of type "page" whose target page exists in the model become tabs.
            if (!"page".equals(entry.type()) || model.page(entry.page()) == null) continue;
            // The section label goes on whichever server tab comes first: General when it exists,
            // else the first sub-page.
            boolean first = list.stream().noneMatch(page -> page.key().startsWith("server:"));
            list.add(new Page("server:" + entry.page(), Component.literal(entry.label()), first ? section : null,
                    () -> ServerRows.rows(entry.page(), this::select)));
        }
    }

    /** Zoom's tab; listed only when zoom is available. */
    private static List<OptionRow> zoomRows() {
        return List.of(
                OptionRow.slider(Component.translatable("lgf.options.zoom.force"),
                        Component.translatable("lgf.options.zoom.force.tooltip"),
                        1.5, 10.0, 0.5, Zoom::level,
                        level -> Component.literal(Zoom.label(level)), Zoom::setLevel),
                OptionRow.choice(Component.translatable("lgf.options.zoom.mode"),
                        Component.translatable("lgf.options.zoom.mode.tooltip"), List.of(false, true),
                        Zoom::toggleMode, toggle -> Component.translatable(toggle ? "options.key.toggle" : "options.key.hold"),
                        Zoom::setToggleMode),
                OptionRow.toggle(Component.translatable("lgf.options.zoom.show_level"),
                        Component.translatable("lgf.options.zoom.show_level.tooltip"), Zoom::showLevel, Zoom::setShowLevel),
                OptionRow.toggle(Component.translatable("lgf.options.zoom.keep_level"),
                        Component.translatable("lgf.options.zoom.keep_level.tooltip"), Zoom::keepLevel, Zoom::setKeepLevel),
                OptionRow.choice(Component.translatable("lgf.options.zoom.hud"),
                        Component.translatable("lgf.options.zoom.hud.tooltip"), List.of(false, true),
                        Zoom::hideHud, hide -> Component.translatable(
                                hide ? "lgf.options.zoom.hud.hidden" : "lgf.options.zoom.hud.shown"),
                        Zoom::setHideHud));
    }

    private int sidebarX() {
        int total = SIDEBAR_WIDTH + GAP + LIST_WIDTH + GAP + DESCRIPTION_MAX;
        // Centres the three columns; width 854 gives total 622 and x 116, while width 500 gives a
        // negative value, so x is MARGIN.
        return Math.max(MARGIN, (width - total) / 2);
    }

    private int listX() {
        return sidebarX() + SIDEBAR_WIDTH + GAP;
    }

    private int listWidth() {
        // Never below 100 pixels, even when that runs past the right margin.
        return Math.max(100, Math.min(LIST_WIDTH, width - listX() - MARGIN));
    }

    private int descriptionWidth() {
        int available = Math.min(DESCRIPTION_MAX, width - MARGIN - (listX() + listWidth() + GAP));
        // Zero means no panel and a tooltip instead; at width 500 the list is at 136 and 300 wide,
        // leaving only 48 pixels, under DESCRIPTION_MIN.
        return available < DESCRIPTION_MIN ? 0 : available;
    }

    private int bottom() {
        return height - FOOTER;
    }

    /** Total virtual height of the rows plus their gaps, in pixels. */
    private int contentHeight() {
        int total = 0;
        // Each row's height depends on the list width, and the gap is counted after the last row
        // as well.
        for (OptionRow row : rows) total += row.height(font, listWidth()) + ROW_GAP;
        return total;
    }

    private int maxScroll() {
        // Example: 400 pixels of content in a 300 pixel viewport allow 100 pixels of scroll;
        // content that fits gives 0.
        return Math.max(0, contentHeight() - (bottom() - TOP));
    }

    private int doneX() {
        return (width - DONE_WIDTH) / 2;
    }

    private int doneY() {
        return height - FOOTER + 7;
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds, so a point on the right or bottom edge falls outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // rendering -------------------------------------------------------------

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first; the rows pass must run before the description because it
        // returns the hovered row.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 12, FOREGROUND);

        extractSidebar(graphics, mouseX, mouseY);
        OptionRow hovered = extractRows(graphics, mouseX, mouseY);
        extractDescription(graphics, hovered, mouseX, mouseY);
        extractDone(graphics, mouseX, mouseY);
    }

    private void extractSidebar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = sidebarX();
        graphics.fill(x, TOP, x + SIDEBAR_WIDTH, bottom(), BACKGROUND);
        // This walk (section label, then entry) must match the one in mouseClicked, or clicks
        // would land on the wrong tab.
        int y = TOP + 4;
        for (Page page : pages) {
            if (page.section() != null) {
                graphics.text(font, page.section(), x + 6, y + 7, MUTED, false);
                y += SECTION_HEIGHT;
            }
            boolean selected = page.key().equals(this.selected);
            if (selected) {
                graphics.fill(x, y, x + SIDEBAR_WIDTH, y + ENTRY_HEIGHT, SELECTED);
                graphics.fill(x, y, x + 3, y + ENTRY_HEIGHT, ACCENT);
            } else if (inside(mouseX, mouseY, x, y, SIDEBAR_WIDTH, ENTRY_HEIGHT)) {
                graphics.fill(x, y, x + SIDEBAR_WIDTH, y + ENTRY_HEIGHT, HOVERED);
            }
            graphics.text(font, page.title(), x + 10, y + 5, selected ? ACCENT_LIGHT : FOREGROUND, true);
            y += ENTRY_HEIGHT;
        }
    }

    /** Draws the current rows in a scissored viewport; returns the hovered row for the description. */
    private @Nullable OptionRow extractRows(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Rows may change height between frames, so the offset is clamped again before drawing.
        scroll = Math.min(scroll, maxScroll()); // keep the view in range if rows shrank
        int x = listX();
        int width = listWidth();
        int bottom = bottom();
        boolean mouseInList = inside(mouseX, mouseY, x, TOP, width, bottom - TOP);
        OptionRow hovered = null;
        // Clips rows partly scrolled past the top or bottom of the viewport.
        graphics.enableScissor(x, TOP, x + width, bottom);
        int y = TOP - (int) scroll;
        for (OptionRow row : rows) {
            int height = row.height(font, width);
            boolean over = mouseInList && mouseY >= y && mouseY < y + height;
            if (over) hovered = row;
            // A row is drawn highlighted when hovered or being dragged, and only if it is
            // interactive.
            row.extract(graphics, font, x, y, width, mouseX, mouseY, (over || row == dragged) && row.interactive());
            y += height + ROW_GAP;
        }
        graphics.disableScissor();

        int max = maxScroll();
        if (max > 0) {
            int track = bottom - TOP;
            // The thumb shrinks with the share of content visible, at least 16 pixels; track 200
            // and max 100 give 200*200/300 = 133, and at scroll 50 it starts 33 pixels below TOP.
            int thumb = Math.max(16, track * track / (track + max));
            int thumbY = TOP + (int) ((track - thumb) * (scroll / max));
            graphics.fill(x + width + 2, TOP, x + width + 4, bottom, BACKGROUND);
            graphics.fill(x + width + 2, thumbY, x + width + 4, thumbY + thumb, ACCENT_LIGHT);
        }
        return hovered;
    }

    /** The hovered row's description: a panel beside the list, or a tooltip when there is no room. */
    private void extractDescription(GuiGraphicsExtractor graphics, @Nullable OptionRow row, int mouseX, int mouseY) {
        // Rows without a description show nothing.
        if (row == null || row.description == null) return;
        int width = descriptionWidth();
        if (width == 0) {
            // Without room for a panel the text is wrapped to 200 pixels and shown at the pointer.
            graphics.setTooltipForNextFrame(font, font.split(row.description, 200), mouseX, mouseY);
            return;
        }
        int x = listX() + listWidth() + GAP + 2;
        List<FormattedCharSequence> lines = font.split(row.description, width - 12);
        // Panel height is the label area (18 plus 3), 10 pixels per wrapped line, and 4 below;
        // lines start at TOP+21 to match.
        int height = 18 + 3 + lines.size() * 10 + 4;
        graphics.fill(x, TOP, x + width, TOP + height, BACKGROUND);
        graphics.fill(x, TOP, x + width, TOP + 1, ACCENT);
        graphics.text(font, row.label, x + 6, TOP + 7, ACCENT_LIGHT, true);
        int y = TOP + 21;
        for (FormattedCharSequence line : lines) {
            graphics.text(font, line, x + 6, y, FOREGROUND, false);
            y += 10;
        }
    }

    private void extractDone(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = doneX();
        int y = doneY();
        boolean over = inside(mouseX, mouseY, x, y, DONE_WIDTH, DONE_HEIGHT);
        graphics.fill(x, y, x + DONE_WIDTH, y + DONE_HEIGHT, over ? BACKGROUND_HOVER : BACKGROUND);
        if (over) graphics.fill(x, y + DONE_HEIGHT - 1, x + DONE_WIDTH, y + DONE_HEIGHT, ACCENT);
        graphics.centeredText(font, CommonComponents.GUI_DONE, x + DONE_WIDTH / 2, y + 6, FOREGROUND);
    }

    // input -----------------------------------------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();
        // Hit-tested in order: Done, sidebar tabs, rows, then the default handling.
        if (inside(mx, my, doneX(), doneY(), DONE_WIDTH, DONE_HEIGHT)) {
            click();
            onClose();
            return true;
        }

        int x = sidebarX();
        int y = TOP + 4;
        for (Page page : pages) {
            // Advances y exactly as extractSidebar does.
            if (page.section() != null) y += SECTION_HEIGHT;
            if (inside(mx, my, x, y, SIDEBAR_WIDTH, ENTRY_HEIGHT)) {
                // Clicking the tab already open consumes the click without a sound or reload.
                if (!page.key().equals(selected)) {
                    click();
                    select(page.key());
                }
                return true;
            }
            y += ENTRY_HEIGHT;
        }

        int listX = listX();
        int width = listWidth();
        if (inside(mx, my, listX, TOP, width, bottom() - TOP)) {
            int rowY = TOP - (int) scroll;
            for (OptionRow row : rows) {
                int height = row.height(font, width);
                if (my >= rowY && my < rowY + height) {
                    // click returns true when the row changed a value, which triggers the sound
                    // and a row reload.
                    if (row.click(font, mx, my, listX, rowY, width, event.button())) changed();
                    // A click that left the row dragging, such as on a slider, makes it receive
                    // later drag events.
                    if (row.dragging()) dragged = row; // slider grabbed: keep receiving the drag
                    return true;
                }
                rowY += height + ROW_GAP;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (dragged == null) return super.mouseDragged(event, dx, dy);
        // Only the pointer's x is passed; the row sets its value from it.
        dragged.drag(event.x());
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (dragged == null) return super.mouseReleased(event);
        OptionRow row = dragged;
        // Cleared before release so the row stops receiving events even if release throws.
        dragged = null;
        if (row.release()) changed();
        return true;
    }

    /** A row changed something: the click sound, and the list redrawn from the new value. */
    private void changed() {
        click();
        // Reloads only while this screen is shown, as in refresh.
        if (minecraft.gui.screen() == this) reloadRows();
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (!inside(x, y, listX(), TOP, listWidth(), bottom() - TOP)) {
            return super.mouseScrolled(x, y, scrollX, scrollY);
        }
        // Each wheel step moves 12 pixels; positive scrollY scrolls up, and the result stays
        // within 0 to maxScroll.
        scroll = Math.clamp(scroll - scrollY * 12, 0, maxScroll());
        return true;
    }

    /** Every click on the screen, the same sound the vanilla buttons make. */
    private void click() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

}
