// Stand-in for Minecraft's ItemDisplayWidget: an item shown in a dialog's body, drawn with its decorations when asked
// (no tooltip here).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ItemDisplayWidget extends AbstractWidget {
    private final Minecraft minecraft;
    private final ItemStack itemStack;
    private final boolean decorations;

    /**
     * The tooltip flag is never stored or read, unlike vanilla, which shows the stack's tooltip on
     * hover when the flag is true.
     */
    public ItemDisplayWidget(Minecraft minecraft, int x, int y, int width, int height, Component message,
            ItemStack itemStack, boolean decorations, boolean tooltip) {
        super(x, y, width, height, message);
        this.minecraft = minecraft;
        this.itemStack = itemStack;
        this.decorations = decorations;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.item(itemStack, getX(), getY());
        if (decorations) graphics.itemDecorations(minecraft.font, itemStack, getX(), getY());
    }
}
