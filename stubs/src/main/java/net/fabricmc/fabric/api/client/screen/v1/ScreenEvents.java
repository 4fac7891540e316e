// Stand-in for Fabric API's ScreenEvents: AFTER_INIT once a screen is laid out (Screen.init), and per-screen events
// before a screen draws (GameRenderer), cleared each time the screen is laid out again.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, width, height) -> {
        for (AfterInit listener : listeners) listener.afterInit(client, screen, width, height);
    });

    private static final Map<Screen, Event<BeforeExtract>> BEFORE_EXTRACT = new WeakHashMap<>();

    private ScreenEvents() {}

    public static Event<BeforeExtract> beforeExtract(Screen screen) {
        return BEFORE_EXTRACT.computeIfAbsent(screen, s -> new Event<>(listeners -> (shown, graphics, mouseX, mouseY, tickDelta) -> {
            for (BeforeExtract listener : listeners) listener.beforeExtract(shown, graphics, mouseX, mouseY, tickDelta);
        }));
    }

    /** The host's side: a screen about to be laid out (again) loses its per-screen listeners. */
    public static void clear(Screen screen) {
        BEFORE_EXTRACT.remove(screen);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface BeforeExtract {
        void beforeExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
