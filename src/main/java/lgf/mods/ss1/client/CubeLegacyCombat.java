package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

/**
 * Client mirror of the {@code cube.combat} mode flag.
 */
public final class CubeLegacyCombat {
	public static final String KEY = "cube.combat";

	private static volatile boolean legacy;

	private CubeLegacyCombat() {}

	public static void init() {
		ModState.listen(KEY, v -> legacy = v.equals("legacy"));
	}

	public static boolean active() {
		return legacy;
	}
}
