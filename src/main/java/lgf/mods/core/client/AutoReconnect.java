package lgf.mods.core.client;

import net.minecraft.client.Minecraft;

/**
 * Automatic reconnection to the server, the Connection tab's setting: saved as {@code auto-reconnect} in
 * {@code config/lgf.json} (default off), offered while connected to a server.
 */
public final class AutoReconnect {
    private static final String OPTION = "auto-reconnect";

    private static boolean enabled = CoreConfig.flag(OPTION, false);

    private AutoReconnect() {}

    /** Connected to a server: the setting applies. */
    public static boolean active() {
        return Minecraft.getInstance().getConnection() != null;
    }

    public static boolean enabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        CoreConfig.setFlag(OPTION, value);
    }
}
