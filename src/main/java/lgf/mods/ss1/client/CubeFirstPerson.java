package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

/**
 * Holds the camera in first person while cube.play is "1": whenever the camera
 * type is not first person, it is set back every tick. Any other value releases
 * the camera.
 */
public final class CubeFirstPerson {
	public static final String KEY = "cube.play";

	/** Whether the camera is held in first person. */
	private static volatile boolean forced;

	private CubeFirstPerson() {
	}

	public static void init() {
		ModState.listen(KEY, value -> {
			forced = value.equals("1");
			if (forced)
				restore(Minecraft.getInstance());
		});

		ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
			if (forced)
				restore(minecraft);
		});
	}

	public static boolean playing() {
		return forced;
	}

	/** Whether a switch to the given camera type must be refused: while held,
	 * anything other than first person is. */
	public static boolean refuses(final CameraType type) {
		return forced && !type.isFirstPerson();
	}

	private static void restore(final Minecraft minecraft) {
		if (minecraft.options.getCameraType().isFirstPerson())
			return;
		minecraft.options.setCameraType(CameraType.FIRST_PERSON);
		minecraft.gameRenderer.checkEntityPostEffect(minecraft.getCameraEntity());
	}
}
