// Stand-in for Minecraft's Hud: draws its own layers and the mod's, in HudElementRegistry order.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import standin.Recorded;

public class Hud {
    private final Minecraft minecraft;
    private Component overlayMessageString;
    private int overlayMessageTime;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        for (Identifier id : VanillaHudElements.ORDER) {
            HudElementRegistry.addLast(id, id.equals(VanillaHudElements.OVERLAY_MESSAGE)
                    ? this::extractOverlayMessage : (graphics, delta) -> Recorded.add("hud", id.toString()));
        }
    }

    public void setOverlayMessage(Component message, boolean animate) {
        Recorded.add("overlay", message.getString());
        overlayMessageString = message;
        overlayMessageTime = 60;
    }

    public void tick() {
        if (overlayMessageTime > 0) overlayMessageTime--;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (var layer : HudElementRegistry.layers()) layer.getValue().extractRenderState(graphics, deltaTracker);
    }

    private void extractOverlayMessage(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (overlayMessageString == null || overlayMessageTime <= 0) return;
        graphics.centeredText(minecraft.font, overlayMessageString.getString(), graphics.guiWidth() / 2, graphics.guiHeight() - 68, 0xFFFFFFFF);
    }
}
