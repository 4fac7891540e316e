package lgf.mods.ss1.client;

import java.util.concurrent.ThreadLocalRandom;

import lgf.mods.core.net.ModState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Client-side camera rumble: the Ghastquake (server state {@code cube.quake},
 * {@code <startGameTime>,<durationTicks>,<strength>}), the collapse shake from
 * {@link CubeCollapse} and the pocket drift from {@link CubePocket}, all scaled by the
 * screen distortion setting.
 */
public final class CubeGhastQuake {
	public static final String KEY = "cube.quake";

	// Peak offsets at full strength.
	private static final float YAW_DEGREES = 1.2f;
	private static final float PITCH_DEGREES = 1.8f;
	private static final float LIFT = 0.06f;

	// Two wobble frequencies per axis (yaw, pitch, lift).
	private static final float[] FREQUENCIES = {11.0f, 23.0f, 13.0f, 19.0f, 9.0f, 17.0f};

	private record Quake(long startNanos, long durationNanos, float strength, float[] phases) {}

	private static volatile Quake quake;

	private CubeGhastQuake() {}

	public static void init() {
		ModState.listen(KEY, CubeGhastQuake::onState);
	}

	private static void onState(String value) {
		if (value.isEmpty()) {
			quake = null;
			return;
		}
		String[] parts = value.split(",");
		// Malformed or short values keep the current quake. Fields after the third are ignored.
		if (parts.length < 3) {
			return;
		}
		long startTick;
		int durationTicks;
		float strength;
		try {
			startTick = Long.parseLong(parts[0].trim());
			durationTicks = Integer.parseInt(parts[1].trim());
			strength = Float.parseFloat(parts[2].trim());
		} catch (NumberFormatException e) {
			return;
		}
		ClientLevel level = Minecraft.getInstance().level;
		// Non-positive duration or strength, or no level, leaves any current quake in place; only
		// an empty value clears it.
		if (level == null || durationTicks <= 0 || strength <= 0) {
			return;
		}
		// Catch up on the ticks that already passed since the quake started.
		long elapsed = Math.max(0, level.getGameTime() - startTick);
		if (elapsed >= durationTicks) {
			return;
		}
		float[] phases = new float[FREQUENCIES.length];
		for (int i = 0; i < phases.length; i++) {
			phases[i] = ThreadLocalRandom.current().nextFloat() * Mth.TWO_PI;
		}
		// Ticks are 50 ms (50,000,000 ns). The start is back-dated by the ticks already elapsed,
		// so joining 10 ticks into a 40-tick quake starts 0.5 s in and leaves 1.5 s.
		quake = new Quake(Util.getNanos() - elapsed * 50_000_000L, durationTicks * 50_000_000L, strength, phases);
	}

	/**
	 * Writes the current yaw, pitch and lift offsets, or returns {@code false} when
	 * there is nothing to apply (the array is left untouched).
	 */
	public static boolean shake(float[] out) {
		float distortion = Minecraft.getInstance().options.screenEffectScale().get().floatValue();
		float yaw = 0;
		float pitch = 0;
		float lift = 0;
		boolean active = false;
		Quake current = quake;
		if (current != null) {
			long elapsed = Util.getNanos() - current.startNanos();
			if (elapsed >= current.durationNanos()) {
				quake = null;
			} else {
				// Squared falloff: halfway through, the offset is a quarter of full strength.
				float decay = 1.0f - (float) elapsed / current.durationNanos();
				float step = current.strength() * decay * decay * distortion;
				if (step > 0) {
					float t = elapsed / 1_000_000_000.0f;
					yaw += YAW_DEGREES * step * wave(current.phases(), t, 0);
					pitch += PITCH_DEGREES * step * wave(current.phases(), t, 1);
					lift += LIFT * step * wave(current.phases(), t, 2);
					active = true;
				}
			}
		}
		// Collapse shake (CubeCollapse), scaled by the distortion setting.
		float collapse = CubeCollapse.shake() * distortion;
		if (collapse > 0) {
			// Milliseconds wrap every 1,000 s, so t jumps back to 0 then.
			float t = (Util.getNanos() / 1_000_000L % 1_000_000L) / 1000.0f; // wall-clock seconds, not game time
			yaw += YAW_DEGREES * collapse * wave(COLLAPSE_PHASES, t, 0);
			pitch += PITCH_DEGREES * collapse * wave(COLLAPSE_PHASES, t, 1);
			lift += LIFT * collapse * wave(COLLAPSE_PHASES, t, 2);
			active = true;
		}
		// The pocket drift (CubePocket).
		DRIFT[2] = DRIFT[1] = DRIFT[0] = 0;
		if (CubePocket.drift(DRIFT, distortion)) {
			yaw += DRIFT[0];
			pitch += DRIFT[1];
			lift += DRIFT[2];
			active = true;
		}
		// When nothing is active, out keeps whatever it held before.
		if (!active) {
			return false;
		}
		out[0] = yaw;
		out[1] = pitch;
		out[2] = lift;
		return true;
	}

	/**
	 * Collapse phases are fixed for the class lifetime, unlike the per-quake phases.
	 */
	private static final float[] COLLAPSE_PHASES = new float[FREQUENCIES.length];
	private static final float[] DRIFT = new float[3];

	static {
		for (int i = 0; i < COLLAPSE_PHASES.length; i++) {
			COLLAPSE_PHASES[i] = ThreadLocalRandom.current().nextFloat() * Mth.TWO_PI;
		}
	}

	private static float wave(float[] phases, float t, int axis) {
		int i = axis * 2;
		// The weights sum to 1, so the result stays in [-1, 1] and offsets never exceed the peak
		// constants times the step.
		return 0.6f * Mth.sin(Mth.TWO_PI * FREQUENCIES[i] * t + phases[i])
				+ 0.4f * Mth.sin(Mth.TWO_PI * FREQUENCIES[i + 1] * t + phases[i + 1]);
	}
}
