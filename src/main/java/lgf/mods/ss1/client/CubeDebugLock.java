package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Verrouille l'écran de débogage tant que l'état {@link #KEY} est non vide : à
 * l'activation, l'overlay est masqué, et la liste des entrées de débogage est
 * reconstruite à chaque changement.
 */
public final class CubeDebugLock {
    public static final String KEY = "cube.debug-lock";
    private static final int MESSAGE_COLOR = 0xFED83D;

    /**
     * Set by the state listener and applied on the next client tick.
     */
    private static volatile boolean received;
    private static boolean active;

    private CubeDebugLock() { }

    public static void init() {
        ModState.listen(KEY, s -> received = !s.isEmpty());
        ClientTickEvents.END_CLIENT_TICK.register(CubeDebugLock::tick);
    }

    /** Vrai tant que le verrou est actif. */
    public static boolean active() {
        return active;
    }

    /** Signale au joueur que l'écran de débogage est indisponible. */
    public static void refuse() {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            client.player.sendSystemMessage(
                    Component.literal("Indisponible dans le Chronocube").withColor(MESSAGE_COLOR));
        }
    }

    private static void tick(Minecraft client) {
        boolean on = received;
        // Only a change of state does anything, so the overlay is hidden once per activation, not
        // every tick.
        if (on == active) return;
        active = on;
        if (on) {
            client.debugEntries.setOverlayVisible(false);
        }
        // Rebuilt on both activation and release, so the debug entries follow the new state.
        client.debugEntries.rebuildCurrentList();
    }
}
