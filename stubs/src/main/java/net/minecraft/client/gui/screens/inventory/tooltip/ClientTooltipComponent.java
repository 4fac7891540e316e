// Stand-in for Minecraft's ClientTooltipComponent: one part of a tooltip (a line of text or an image), its size and
// how it draws.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public interface ClientTooltipComponent {
    static ClientTooltipComponent create(FormattedCharSequence text) {
        return new ClientTextTooltip(text);
    }

    /** Fabric API's callback first; vanilla's own kinds (bundles, ...) are not stood in. */
    static ClientTooltipComponent create(TooltipComponent component) {
        ClientTooltipComponent fromCallback = ClientTooltipComponentCallback.EVENT.invoker().getComponent(component);
        if (fromCallback != null) return fromCallback;
        throw new IllegalArgumentException("Unknown TooltipComponent");
    }

    int getHeight(Font font);

    int getWidth(Font font);

    default void extractText(GuiGraphicsExtractor graphics, Font font, int x, int y) {}

    default void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor graphics) {}
}
