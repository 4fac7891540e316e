package lgf.mods.ss1.client;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Hides Xaero's Minimap while the debug lock is active.
 *
 * <p>Minimap control codes the server sends through chat are remembered. While
 * the lock holds, a "no minimap" code is fed into the chat listener; when it
 * lets go, a reset code followed by the remembered server codes is fed instead.
 */
public final class CubeMinimap {

    /** Reset code that clears earlier minimap restrictions. */
    static final String RESET = "\u00a7r\u00a7e\u00a7s\u00a7e\u00a7t\u00a7x\u00a7a\u00a7e\u00a7r\u00a7o";

    /** Code that disables the minimap. */
    static final String NO_MINIMAP = "\u00a7n\u00a7o\u00a7m\u00a7i\u00a7n\u00a7i\u00a7m\u00a7a\u00a7p";

    /** Minimap codes a server may send, remembered to restore them later. */
    private static final List<String> SERVER_CODES = List.of(
            NO_MINIMAP,
            "\u00a7f\u00a7a\u00a7i\u00a7r\u00a7x\u00a7a\u00a7e\u00a7r\u00a7o",
            "\u00a7x\u00a7a\u00a7e\u00a7r\u00a7o\u00a7m\u00a7m\u00a7n\u00a7e\u00a7t\u00a7h\u00a7e\u00a7r\u00a7i\u00a7s\u00a7f\u00a7a\u00a7i\u00a7r",
            "\u00a7x\u00a7a\u00a7e\u00a7r\u00a7o\u00a7w\u00a7m\u00a7n\u00a7e\u00a7t\u00a7h\u00a7e\u00a7r\u00a7i\u00a7s\u00a7f\u00a7a\u00a7i\u00a7r");

    /** Codes the server sent since its last reset. */
    private static final Set<String> fromServer = new LinkedHashSet<>();

    private static boolean hidden;
    /** Our own injections come back through chat too, and must not be read as signals. */
    private static boolean feeding;

    private CubeMinimap() {}

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(CubeMinimap::tick);
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> received(message));
        // Nothing persists across servers.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            fromServer.clear();
            hidden = false;
        });
    }

    /** Called with every incoming message - passively, so nothing is swallowed. */
    public static void received(Component message) {
        if (feeding) {
            return;
        }
        String text = message.getString();
        // Only a message with formatting codes can carry minimap codes.
        if (text.indexOf('\u00a7') < 0) {
            return;
        }
        // The server announced a reset: forget the codes it sent before.
        if (text.contains(RESET)) {
            fromServer.clear();
        }
        for (String code : SERVER_CODES) {
            if (text.contains(code)) {
                fromServer.add(code);
            }
        }
    }

    /**
     * Whether a message carries minimap codes and nothing else once formatting
     * codes are stripped.
     */
    public static boolean codesOnly(Component message) {
        String text = message.getString();
        if (text.indexOf('\u00a7') < 0) {
            return false;
        }
        boolean xaero = text.contains(RESET)
                || SERVER_CODES.stream().anyMatch(text::contains);
        return xaero && text.replaceAll("\u00a7.", "").isBlank();
    }

    private static void tick(Minecraft minecraft) {
        boolean active = CubeDebugLock.active();
        if (active == hidden || minecraft.player == null) {
            return;
        }
        hidden = active;
        feed(minecraft, active ? NO_MINIMAP : RESET + String.join("", fromServer));
    }

    private static void feed(Minecraft minecraft, String codes) {
        feeding = true;
        try {
            // Fed through the chat listener, as if the server had sent it.
            minecraft.gui.chatListener().handleSystemMessage(Component.literal(codes), true);
        } finally {
            feeding = false;
        }
    }
}
