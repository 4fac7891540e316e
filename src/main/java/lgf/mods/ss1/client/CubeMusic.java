package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

/**
 * Relays the cube music state published over ModState.
 */
public final class CubeMusic {

    /** State key; any non-empty value means active. */
    public static final String KEY = "cube.music";

    private static volatile boolean active;

    private CubeMusic() {}

    public static void init() {
        ModState.listen(KEY, value -> active = !value.isEmpty());
    }

    /** Whether the published state is currently non-empty. */
    public static boolean active() {
        return active;
    }
}
