// Stand-in for Minecraft's MultiLineEditBox: a multi-line text field of a dialog. Only its type stands in here
// (vanilla builds it through its builder); no file lays one out.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private MultiLineEditBox(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /**
     * This draws nothing, while vanilla's box draws its text.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}
}
