// Stand-in for Minecraft's ItemDisplayWidget: an item shown in a dialog's body (its drawing is not recorded).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ItemDisplayWidget extends AbstractWidget {
    public ItemDisplayWidget(Minecraft minecraft, int x, int y, int width, int height, Component message,
            ItemStack itemStack, boolean decorations, boolean tooltip) {
        super(x, y, width, height, message);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}
}
