/*
 * Fits an advancement tab's drawing, tooltips and scrolling to the area AdvWindow computes from
 * the screen size. It does this by swapping fixed integer literals in extractContents,
 * extractTooltips, scroll and both canScroll checks for values recomputed on every call. The
 * bounds passed to scroll's clamp are also widened by SCROLL_MARGIN on each side. Checklist's
 * hovered entry is cleared before tooltips are extracted.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.AdvWindow;
import lgf.mods.ss1.client.Checklist;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.advancements.AdvancementTab;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AdvancementTab.class)
public abstract class AdvancementTabMixin {
    /**
     * The owning screen; its width and height are read afresh in every handler, so the sizes
     * follow the current screen dimensions rather than a cached value.
     */
    @Shadow
    @Final
    private AdvancementsScreen screen;

    // Extra distance the view may scroll past the content bounds.
    @Unique
    private static final double SCROLL_MARGIN = 18.0;

    /**
     * Runs before any vanilla tooltip code, passing null to Checklist.hovered each time tooltips
     * are extracted.
     */
    @Inject(method = "extractTooltips", at = @At("HEAD"))
    private void lgfSs1$resetHovered(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int xo, int yo, CallbackInfo ci) {
        Checklist.hovered(null);
    }

    /**
     * Replaces the literal 117 with half the inner width, using integer division, so an odd width
     * such as 301 gives 150.
     */
    @ModifyConstant(method = "extractContents", constant = @Constant(intValue = 117))
    private int lgfSs1$contentsHalfW(int original) {
        return AdvWindow.innerWidth(screen.width, screen.height) / 2;
    }

    @ModifyConstant(method = "extractContents", constant = @Constant(intValue = 56))
    private int lgfSs1$contentsHalfH(int original) {
        return AdvWindow.innerHeight(screen.height) / 2;
    }

    /**
     * Replaces 234 with the full inner width; the same substitution is repeated in
     * extractTooltips, scroll and canScrollHorizontally so they all agree on the width.
     */
    @ModifyConstant(method = "extractContents", constant = @Constant(intValue = 234))
    private int lgfSs1$contentsW(int original) {
        return AdvWindow.innerWidth(screen.width, screen.height);
    }

    @ModifyConstant(method = "extractContents", constant = @Constant(intValue = 113))
    private int lgfSs1$contentsH(int original) {
        return AdvWindow.innerHeight(screen.height);
    }

    /**
     * Column count is the inner width divided by 16, plus one so a partial tile at the edge is
     * still drawn; a width of 300 gives 18 + 1 = 19.
     */
    @ModifyConstant(method = "extractContents", constant = @Constant(intValue = 15))
    private int lgfSs1$tilesX(int original) {
        return AdvWindow.innerWidth(screen.width, screen.height) / 16 + 1;
    }

    /**
     * Same rule for rows: an inner height of 200 gives 12 + 1 = 13.
     */
    @ModifyConstant(method = "extractContents", constant = @Constant(intValue = 8))
    private int lgfSs1$tilesY(int original) {
        return AdvWindow.innerHeight(screen.height) / 16 + 1;
    }

    @ModifyConstant(method = "extractTooltips", constant = @Constant(intValue = 234))
    private int lgfSs1$tooltipW(int original) {
        return AdvWindow.innerWidth(screen.width, screen.height);
    }

    @ModifyConstant(method = "extractTooltips", constant = @Constant(intValue = 113))
    private int lgfSs1$tooltipH(int original) {
        return AdvWindow.innerHeight(screen.height);
    }

    @ModifyConstant(method = "scroll", constant = @Constant(intValue = 234))
    private int lgfSs1$scrollW(int original) {
        return AdvWindow.innerWidth(screen.width, screen.height);
    }

    @ModifyConstant(method = "scroll", constant = @Constant(intValue = 113))
    private int lgfSs1$scrollH(int original) {
        return AdvWindow.innerHeight(screen.height);
    }

    @ModifyConstant(method = "canScrollHorizontally", constant = @Constant(intValue = 234))
    private int lgfSs1$canScrollW(int original) {
        return AdvWindow.innerWidth(screen.width, screen.height);
    }

    @ModifyConstant(method = "canScrollVertically", constant = @Constant(intValue = 113))
    private int lgfSs1$canScrollH(int original) {
        return AdvWindow.innerHeight(screen.height);
    }

    /**
     * Index 1 of Mth.clamp(value, min, max) is the lower bound; subtracting SCROLL_MARGIN lets the
     * view scroll 18 past it, so a bound of -200 becomes -218.
     */
    @ModifyArg(
            method = "scroll",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/util/Mth;clamp(DDD)D"),
            index = 1)
    private double lgfSs1$scrollMin(double min) {
        return min - SCROLL_MARGIN;
    }

    /**
     * Index 2 is the upper bound, raised by the same margin, so a bound of 0 becomes 18.
     */
    @ModifyArg(
            method = "scroll",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/util/Mth;clamp(DDD)D"),
            index = 2)
    private double lgfSs1$scrollMax(double max) {
        return max + SCROLL_MARGIN;
    }
}
