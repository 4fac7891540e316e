/*
 * Enlarges the advancements screen's window to a size computed from the screen dimensions: the
 * fixed outer and content literals in rendering and click handling are swapped for AdvWindow
 * values, and the vanilla frame drawing is replaced by a scaled frame plus the tabs and title.
 * Shift+scroll pans the selected tab sideways, offering the scroll to a hovered checklist first.
 * Ranking mode hooks clicks: an open RankPalette gets first claim on any click, a right click over
 * a listed bubble opens it, and it is drawn after the rest of the screen each frame.
 */
package lgf.mods.ss1.mixin;

import java.util.Map;

import lgf.mods.ss1.client.AdvWindow;
import lgf.mods.ss1.client.AdvWindowFrame;
import lgf.mods.ss1.client.Checklist;
import lgf.mods.ss1.client.ChecklistWidget;
import lgf.mods.ss1.client.RankPalette;
import lgf.mods.ss1.client.RankableWidget;
import lgf.mods.ss1.client.Ranking;
import lgf.mods.ss1.client.TabLayout;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementTab;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AdvancementsScreen.class)
public abstract class AdvancementsScreenMixin extends Screen implements TabLayout {
    /**
     * Shadowed tab map read by the tab count, the frame redraw and the ranking click search.
     */
    @Shadow @Final private Map<AdvancementHolder, AdvancementTab> tabs;
    @Shadow private AdvancementTab selectedTab;
    @Shadow @Final private static Identifier WINDOW_LOCATION;
    @Shadow @Final private static Component TITLE;

    protected AdvancementsScreenMixin(Component title) {
        super(title);
    }

    /** Number of advancement tabs on this screen. */
    @Override
    public int lgfSs1$tabCount() {
        return this.tabs.size();
    }

    // The fixed outer window size (252x140) used by extractRenderState/mouseClicked is
    // replaced here with the dynamic size computed from the screen dimensions.

    @ModifyConstant(method = "extractRenderState", constant = @Constant(intValue = 252))
    private int lgfSs1$renderOuterW(int original) {
        // The render and click hooks return the same AdvWindow values, so the area vanilla tests
        // for clicks matches the window that is drawn.
        return AdvWindow.outerWidth(this.width, this.height);
    }

    @ModifyConstant(method = "extractRenderState", constant = @Constant(intValue = 140))
    private int lgfSs1$renderOuterH(int original) {
        return AdvWindow.outerHeight(this.height);
    }

    @ModifyConstant(method = "mouseClicked", constant = @Constant(intValue = 252))
    private int lgfSs1$clickOuterW(int original) {
        return AdvWindow.outerWidth(this.width, this.height);
    }

    @ModifyConstant(method = "mouseClicked", constant = @Constant(intValue = 140))
    private int lgfSs1$clickOuterH(int original) {
        return AdvWindow.outerHeight(this.height);
    }

    // extractInside uses its own literals for the content area (234x113 and the halves
    // 117/56). Replace them with innerWidth/innerHeight so the content tracks the
    // window size.

    @ModifyConstant(method = "extractInside", constant = @Constant(intValue = 234))
    private int lgfSs1$insideW(int original) {
        return AdvWindow.innerWidth(this.width, this.height);
    }

    @ModifyConstant(method = "extractInside", constant = @Constant(intValue = 113))
    private int lgfSs1$insideH(int original) {
        return AdvWindow.innerHeight(this.height);
    }

    @ModifyConstant(method = "extractInside", constant = @Constant(intValue = 117))
    private int lgfSs1$insideHalfW(int original) {
        // Integer halving of the content width, so an odd width drops its remainder; for example a
        // width of 301 gives 150.
        return AdvWindow.innerWidth(this.width, this.height) / 2;
    }

    @ModifyConstant(method = "extractInside", constant = @Constant(intValue = 56))
    private int lgfSs1$insideHalfH(int original) {
        return AdvWindow.innerHeight(this.height) / 2;
    }

    // extractWindow draws the window frame, tabs and title. We cancel it and draw our own
    // frame at the scaled size, followed by the tabs and title.

    @Inject(method = "extractWindow", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$drawBigWindow(GuiGraphicsExtractor graphics, int xo, int yo, int mouseX, int mouseY,
            CallbackInfo ci) {
        // The frame spans from the origin passed in to that origin plus the scaled outer size.
        AdvWindowFrame.draw(graphics, WINDOW_LOCATION, xo, yo,
                xo + AdvWindow.outerWidth(this.width, this.height),
                yo + AdvWindow.outerHeight(this.height));

        // Tabs are drawn only when there are at least two; with a single tab just the title
        // appears.
        if (this.tabs.size() > 1) {
            // Every tab background is drawn before any icon, so no icon is covered by a later tab.
            this.tabs.values().forEach(tab -> tab.extractTab(graphics, xo, yo, mouseX, mouseY, tab == this.selectedTab));
            this.tabs.values().forEach(tab -> tab.extractIcon(graphics, xo, yo));
        }

        // Falls back to the screen title when no tab is selected, and is drawn at offset 8,6
        // without a shadow.
        graphics.text(this.font, this.selectedTab != null ? this.selectedTab.getTitle() : TITLE, xo + 8, yo + 6, -12566464, false);
        // Cancelling stops vanilla from drawing its fixed-size frame over the scaled one.
        ci.cancel();
    }

    // Shift+scroll pans the selected tab horizontally. A hovered checklist gets the
    // first chance to consume the scroll.
    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$shiftScroll(double x, double y, double scrollX, double scrollY,
            CallbackInfoReturnable<Boolean> cir) {
        // Only a purely vertical wheel with shift held is taken over; horizontal wheel input
        // reaches vanilla unchanged.
        if (this.selectedTab != null && Minecraft.getInstance().hasShiftDown() && scrollX == 0) {
            ChecklistWidget hovered = Checklist.hovered();
            // Wheel up asks the checklist to move by -1 and wheel down by 1; the tab pans only
            // when no checklist is hovered or it declines the scroll.
            if (hovered == null || !hovered.lgfSs1$scrollChecklist(scrollY > 0 ? -1 : 1)) {
                // Pan horizontally by the vertical wheel delta.
                this.selectedTab.scroll(scrollY * 16, 0);
            }
            // The event counts as handled whether the checklist or the pan took it, so vanilla's
            // vertical scroll does not also run.
            cir.setReturnValue(true);
        }
    }

    // Ranking mode: an open palette takes the next click; the ranking account's right click on a listed bubble
    // opens the palette there.
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$rankClick(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // The palette is checked before the button or ranking mode, so while open it takes a click
        // of any button.
        if (RankPalette.click((int) event.x(), (int) event.y())) {
            cir.setReturnValue(true);
            return;
        }
        // Everything below handles only the right button, in ranking mode, with a tab selected.
        if (event.button() != 1 || !Ranking.active() || this.selectedTab == null)
            return;
        AdvancementTabAccessor tab = (AdvancementTabAccessor) this.selectedTab;
        // Turns the screen x into a content-area x by removing the centred window's left edge and
        // the frame border; with width 400 and outer width 300 the edge is 50, so a click at 100
        // becomes 50 minus BORDER_X.
        int mouseX = (int) event.x() - (this.width - AdvWindow.outerWidth(this.width, this.height)) / 2 - AdvWindow.BORDER_X;
        int mouseY = (int) event.y() - (this.height - AdvWindow.outerHeight(this.height)) / 2 - AdvWindow.BORDER_TOP;
        for (AdvancementWidget widget : tab.lgfSs1$widgets().values()) {
            AdvancementHolder holder = ((RankableWidget) widget).lgfSs1$holder();
            // Widgets are hit-tested with the tab's scroll offsets floored to whole pixels, and
            // the first listed widget under the cursor in map order wins.
            if (Ranking.listed(holder) && widget.isMouseOver(Mth.floor(tab.lgfSs1$scrollX()), Mth.floor(tab.lgfSs1$scrollY()), mouseX, mouseY)) {
                // The palette opens at the raw screen position of the click, not the content-area
                // position.
                RankPalette.open(holder, Ranking.choicesFor(holder, holder.value().display().orElseThrow().getType()), (int) event.x(), (int) event.y());
                cir.setReturnValue(true);
                return;
            }
        }
    }

    /**
     * Injected at the tail so the palette is drawn above the window and its contents.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void lgfSs1$drawPalette(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        RankPalette.draw(graphics, mouseX, mouseY);
    }
}
