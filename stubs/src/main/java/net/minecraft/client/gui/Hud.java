// Stand-in for Minecraft's Hud: draws its own layers and the mod's, in HudElementRegistry order, unless hidden (F1).
// Each vanilla layer is recorded as a "hud" op; the hotbar layer also draws the item hotbar (bar, selection, and
// each slot's item with its decorations; no offhand slot, nothing while spectating). Then the debug overlay, even
// under F1: a "debug" op, "overlay" when F3 shows it or "hidden", then the debug entries in force.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import standin.Recorded;

public class Hud {
    private static final Identifier HOTBAR_SPRITE = Identifier.withDefaultNamespace("hud/hotbar");
    private static final Identifier HOTBAR_SELECTION_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_selection");
    private final Minecraft minecraft;
    private Component overlayMessageString;
    private int overlayMessageTime;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        for (Identifier id : VanillaHudElements.ORDER) {
            HudElementRegistry.addLast(id, id.equals(VanillaHudElements.OVERLAY_MESSAGE)
                    ? this::extractOverlayMessage : id.equals(VanillaHudElements.HOTBAR) ? this::extractHotbar
                    : (graphics, delta) -> Recorded.add("hud", id.toString()));
        }
    }

    public boolean isHidden() {
        return minecraft.options.hideGui;
    }

    /**
     * The animate flag is ignored here, and the message is always drawn white; in vanilla it makes
     * the action-bar text cycle through colours.
     */
    public void setOverlayMessage(Component message, boolean animate) {
        Recorded.add("overlay", message.getString());
        overlayMessageString = message;
        overlayMessageTime = 60;
    }

    public void tick() {
        if (overlayMessageTime > 0) overlayMessageTime--;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!isHidden()) {
            for (var layer : HudElementRegistry.layers()) layer.getValue().extractRenderState(graphics, deltaTracker);
        }
        DebugScreenEntryList debug = minecraft.debugEntries;
        StringBuilder shown = new StringBuilder(debug.isOverlayVisible() ? "overlay" : "hidden");
        for (Identifier entry : debug.getCurrentlyEnabled()) shown.append(' ').append(entry);
        Recorded.add("debug", shown.toString());
    }

    private void extractHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Recorded.add("hud", VanillaHudElements.HOTBAR.toString());
        if (!minecraft.player.isSpectator()) extractItemHotbar(graphics, deltaTracker);
    }

    private void extractItemHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Player player = minecraft.player;
        int center = graphics.guiWidth() / 2;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, center - 91, graphics.guiHeight() - 22, 182, 22);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SELECTION_SPRITE,
                center - 91 - 1 + player.getInventory().getSelectedSlot() * 20, graphics.guiHeight() - 22 - 1, 24, 23);
        int seed = 1;
        for (int slot = 0; slot < 9; slot++) {
            extractSlot(graphics, center - 90 + slot * 20 + 2, graphics.guiHeight() - 16 - 3, deltaTracker, player,
                    player.getInventory().getItem(slot), seed++);
        }
    }

    /**
     * The seed, player and delta are unused here; vanilla uses the partial tick to briefly enlarge
     * an item that was just picked up.
     */
    private void extractSlot(GuiGraphicsExtractor graphics, int x, int y, DeltaTracker deltaTracker, Player player,
            ItemStack itemStack, int seed) {
        if (!itemStack.isEmpty()) {
            graphics.item(itemStack, x, y);
            graphics.itemDecorations(minecraft.font, itemStack, x, y);
        }
    }

    private void extractOverlayMessage(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (overlayMessageString == null || overlayMessageTime <= 0) return;
        // The message is drawn at full opacity for all 60 ticks, whereas vanilla fades it out as
        // its time runs down.
        graphics.centeredText(minecraft.font, overlayMessageString.getString(), graphics.guiWidth() / 2, graphics.guiHeight() - 68, 0xFFFFFFFF);
    }
}
