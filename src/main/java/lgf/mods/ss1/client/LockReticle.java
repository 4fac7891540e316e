package lgf.mods.ss1.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

/**
 * Ce que la visée a entre les mains, sous le réticule. Il se tait dès qu'il n'a rien à dire.
 */
public final class LockReticle {
    private static final Identifier LAYER = Identifier.fromNamespaceAndPath("lgf", "lock_reticle");

    /** Sous le réticule, assez loin pour ne jamais le masquer. */
    private static final int BELOW_CENTER = 16;

    /** Blanc, avec ombre. */
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private LockReticle() {}

    public static void init() {
        HudElementRegistry.attachElementAfter(VanillaHudElements.CROSSHAIR, LAYER, LockReticle::render);
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        LockView.Shown shown = LockView.aim();
        Minecraft minecraft = Minecraft.getInstance();
        // Rien sous le réticule tant qu'un écran est ouvert.
        if (shown == null || shown.unowned() || minecraft.player == null || minecraft.gui.screen() != null) return;

        Font font = minecraft.font;
        MutableComponent text = shown.headline();
        int extra = 0;
        if (shown.own()) {
            text.append(" · " + shown.mode());
            if (shown.guests() > 0) text.append(" · " + shown.guestsText());
        } else {
            text.append(shown.t(" · Vous : ", " · You: "));
            extra = LockView.Right.values().length * LockView.ICON_STEP - 1;
        }

        int width = font.width(text);
        int x = (graphics.guiWidth() - width - extra) / 2;
        int y = graphics.guiHeight() / 2 + BELOW_CENTER;
        graphics.text(font, text, x, y, TEXT_COLOR, true);
        if (extra == 0) return;

        // Coffre d'autrui : une icône par droit, grisée si le droit manque.
        int ix = x + width;
        for (LockView.Right right : LockView.Right.values()) {
            graphics.blitSprite(
                    RenderPipelines.GUI_TEXTURED,
                    right.sprite,
                    ix, y - 2, LockView.ICON, LockView.ICON,
                    shown.has(right) ? LockView.RIGHT_ON : LockView.RIGHT_OFF);
            ix += LockView.ICON_STEP;
        }
    }
}
