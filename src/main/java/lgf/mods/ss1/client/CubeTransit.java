package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;
import lgf.mods.ss1.mixin.HudAccessor;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Effet de transport du cube : un vortex violet qui ronge l'écran depuis les
 * bords pendant la montée, le couvre pendant l'attente, puis se résorbe à la
 * descente (trajet « out ») ou s'efface en fondu à la fin de l'état.
 */
public final class CubeTransit {

    public static final String KEY = "cube.transit";
    private static final Identifier LAYER = Identifier.fromNamespaceAndPath("lgf", "cube_transit");
    private static final int COLOR = 0x9B4DFF;
    private static final long FADE_MS = 350L;
    private static final int RINGS = 14;
    /** Rétrécissement maximal du vortex, en fraction de la demi-taille de l'écran. */
    private static final float TUNNEL_DEPTH = 0.85f;

    private static volatile boolean out;
    private static volatile long startedAt;
    private static volatile long endedAt;
    private static volatile long pullMs;
    private static volatile long holdMs;
    private static volatile long launchMs;
    /** Couverture du vortex à la fin du dernier état actif (point de départ du fondu). */
    private static volatile float lastCover;
    private static volatile boolean active;

    private CubeTransit() {
    }

    public static void init() {
        ModState.listen(KEY, CubeTransit::onState);
        HudElementRegistry.addLast(LAYER, CubeTransit::render);
    }

    private static void onState(String value) {
        long now = System.currentTimeMillis();
        if (value.isEmpty()) {
            if (active) {
                lastCover = cover(now);
                endedAt = now;
            }
            active = false;
            return;
        }
        String[] parts = value.split(";");
        try {
            out = parts[0].equals("out");
            pullMs = Math.max(1L, Long.parseLong(parts[1]));
            holdMs = Math.max(0L, Long.parseLong(parts[2]));
            // La durée de descente est un quatrième champ facultatif.
            launchMs = parts.length > 3 ? Math.max(1L, Long.parseLong(parts[3])) : 0L;
        } catch (RuntimeException ignored) {
            return;
        }
        startedAt = now;
        active = true;
        hideMountMessage();
    }

    public static boolean active() {
        return active;
    }

    /** Efface le message de montée « mount.onboard » affiché au-dessus de la barre. */
    private static void hideMountMessage() {
        var hud = (HudAccessor) Minecraft.getInstance().gui.hud;
        Component message = hud.lgfSs1$overlayMessage();
        if (message == null || !(message.getContents() instanceof TranslatableContents contents)
                || !contents.getKey().equals("mount.onboard")) {
            return;
        }
        hud.lgfSs1$setOverlayMessageTime(0);
    }

    /** Couverture (0 = monde visible, 1 = écran couvert) à l'instant donné. */
    private static float cover(long now) {
        if (!active) {
            if (endedAt == 0L) {
                return 0f;
            }
            float t = (now - endedAt) / (float) FADE_MS;
            return t >= 1f ? 0f : lastCover * (1f - t);
        }
        long elapsed = now - startedAt;
        if (elapsed < pullMs) {
            float t = elapsed / (float) pullMs;
            return t * t;
        }
        if (elapsed >= pullMs + holdMs && out) {
            float t = Mth.clamp((elapsed - pullMs - holdMs) / (float) launchMs, 0f, 1f);
            return 1f - t;
        }
        return 1f;
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        float cover = cover(System.currentTimeMillis());
        if (cover <= 0f) {
            return;
        }
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        // Rings : cadres concentriques depuis les bords, les extérieurs plus
        // opaques, les intérieurs plus légers.
        float reach = Math.min(w, h) / 2f * TUNNEL_DEPTH * cover;
        float step = reach / RINGS;
        for (int i = 0; i < RINGS; i++) {
            int x = Math.round(i * step);
            int nx = Math.round((i + 1) * step);
            if (nx <= x) {
                continue;
            }
            float intensity = 1f - i / (float) RINGS;
            float alpha = Mth.clamp(cover * intensity * intensity, 0f, 1f);
            int argb = (Math.round(alpha * 200f) << 24) | COLOR;
            graphics.fill(x, x, w - x, nx, argb);
            graphics.fill(x, h - nx, w - x, h - x, argb);
            graphics.fill(x, nx, nx, h - nx, argb);
            graphics.fill(w - nx, nx, w - x, h - nx, argb);
        }
        // Voile plein écran quand la couverture dépasse la profondeur du tunnel.
        float veil = Mth.clamp((cover - TUNNEL_DEPTH) / 0.15f, 0f, 1f);
        if (veil > 0f) {
            graphics.fill(0, 0, w, h, (Math.round(veil * 255f) << 24) | COLOR);
        }
    }
}
