// Stand-in for Minecraft's DefaultTooltipPositioner: right of and above the mouse, flipped left or raised to stay on
// the screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2i;
import org.joml.Vector2ic;

public class DefaultTooltipPositioner implements ClientTooltipPositioner {
    public static final ClientTooltipPositioner INSTANCE = new DefaultTooltipPositioner();

    private DefaultTooltipPositioner() {}

    @Override
    public Vector2ic positionTooltip(int screenWidth, int screenHeight, int x, int y, int tooltipWidth, int tooltipHeight) {
        Vector2i position = new Vector2i(x, y).add(12, -12);
        if (position.x + tooltipWidth > screenWidth) position.x = Math.max(position.x - 24 - tooltipWidth, 4);
        int bottom = tooltipHeight + 3;
        if (position.y + bottom > screenHeight) position.y = screenHeight - bottom;
        return position;
    }
}
