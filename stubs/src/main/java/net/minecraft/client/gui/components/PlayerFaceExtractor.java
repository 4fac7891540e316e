// Stand-in for Minecraft's PlayerFaceExtractor: a player's face from its skin, then the hat layer over it (two "blit"
// ops on the skin texture, u 8 and 40, v 8).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.world.entity.player.PlayerSkin;

public final class PlayerFaceExtractor {
    private PlayerFaceExtractor() {}

    public static void extractRenderState(GuiGraphicsExtractor graphics, PlayerSkin skin, int x, int y, int size, int color) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, skin.body(), x, y, 8.0F, 8.0F, size, size, 64, 64, color);
        graphics.blit(RenderPipelines.GUI_TEXTURED, skin.body(), x, y, 40.0F, 8.0F, size, size, 64, 64, color);
    }
}
