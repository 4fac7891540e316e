package lgf.mods.ss1.client;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * The cube.shockwave flash, screen-side. One state, "color;coverMs;fadeOutMs":
 * fog closes in, the sky dims, and finally a solid color covers the screen.
 * Cover and clear run on their own clocks, each continuing from wherever the
 * progress stood when the state changed, so recasts and clears never jump.
 * An empty state clears it.
 */
public final class CubeFlash {
	public static final String KEY = "cube.flash";

	private static final Identifier LAYER = Identifier.fromNamespaceAndPath("lgf", "cube_flash");
	/** The shockwave sound, played relative to the listener with no attenuation. */
	private static final Identifier SOUND = Identifier.fromNamespaceAndPath("lgf-ss1", "cube.shockwave");
	/** Violet used when the color part does not parse. */
	private static final int DEFAULT_COLOR = 0x9B4DFF;
	/** The progress share over which the fog wall closes in to NEAR. */
	private static final float FOG_SHARE = 0.75f;
	/** The progress share over which the fog color turns to the flash color. */
	private static final float TINT_SHARE = 0.2f;

	/** The progress share over which the sky dims out. */
	private static final float SKY_SHARE = 0.5f;
	/** The progress at which the screen cover starts; it is full at 1. */
	private static final float SCREEN_FROM = 0.6f;

	/** The closest the fog wall comes, blocks. */
	private static final float NEAR = 0.5f;
	/** Where the fog starts, as a share of the fog wall's distance. */
	private static final float FRONT = 0.4f;

	private static volatile boolean on;
	private static volatile int color = DEFAULT_COLOR;
	/** The durations of the cover and the clear, ms. */
	private static volatile long coverMs = 800, fadeOutMs = 1000;

	/** The progress when the state last changed and when that was, ms: the
	 * progress runs linearly from there, up while on and down while off. */
	private static volatile float fromProgress;
	private static volatile long changedAt;

	private CubeFlash() {
	}

	public static void init() {
		ModState.listen(KEY, CubeFlash::onState);
		HudElementRegistry.addLast(LAYER, CubeFlash::render);
	}

	private static void onState(final String value) {
		long now = System.currentTimeMillis();
		float current = progress(now);
		boolean wasOn = on;
		if (value.isEmpty()) {
			on = false;
		} else {
			String[] parts = value.split(";");
			try {
				color = Integer.parseInt(parts[0].trim().replace("#", ""), 16) & 0xFFFFFF;
				if (parts.length > 1)
					coverMs = Math.max(0, Long.parseLong(parts[1]));
				if (parts.length > 2)
					fadeOutMs = Math.max(0, Long.parseLong(parts[2]));
			} catch (NumberFormatException ignored) {
				color = DEFAULT_COLOR;
			}
			on = true;
		}
		fromProgress = current;
		changedAt = now;
		if (on && !wasOn)
			shockwave();
	}

	/** Plays the shockwave sound when the flash turns on, if a level is loaded. */
	private static void shockwave() {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.level == null)
			return;
		minecraft.getSoundManager().play(new SimpleSoundInstance(SOUND, SoundSource.MASTER, 1f, 1f, SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true));
	}

	/** The 0..1 progress at the given moment: rising toward 1 while on, falling
	 * toward 0 while off, from wherever it stood at the last change. */
	private static float progress(final long now) {
		long elapsed = now - changedAt;
		if (on)
			return coverMs == 0 ? 1f : Math.min(1f, fromProgress + (float) elapsed / coverMs);
		return fadeOutMs == 0 ? 0f : Math.max(0f, fromProgress - (float) elapsed / fadeOutMs);
	}

	/** The part of the progress between two points, remapped to 0..1. */
	private static float share(final float progress, final float from, final float to) {
		return Math.clamp((progress - from) / (to - from), 0f, 1f);
	}

	/**
	 * Applies the pocket's fog first, then pulls the fog in with the progress and
	 * tints its color toward the flash color.
	 */
	public static void applyFog(final FogData fog, final float renderDistance) {
		CubePocket.applyFog(fog, renderDistance);
		float progress = progress(System.currentTimeMillis());
		if (progress <= 0f)
			return;
		/* The fog end moves geometrically from the current horizon down to NEAR. */
		float horizon = Math.max(NEAR, Math.min(fog.environmentalEnd, renderDistance));
		float distance = horizon * (float) Math.pow(NEAR / horizon, share(progress, 0f, FOG_SHARE));
		fog.environmentalEnd = Math.min(fog.environmentalEnd, distance);
		fog.environmentalStart = Math.min(fog.environmentalStart, distance * FRONT);
		fog.skyEnd = Math.min(fog.skyEnd, distance);
		fog.cloudEnd = Math.min(fog.cloudEnd, distance);
		float tint = share(progress, 0f, TINT_SHARE);
		int rgb = color;
		fog.color.set(
				lerp(tint, fog.color.x(), ((rgb >> 16) & 0xFF) / 255f),
				lerp(tint, fog.color.y(), ((rgb >> 8) & 0xFF) / 255f),
				lerp(tint, fog.color.z(), (rgb & 0xFF) / 255f),
				fog.color.w());
	}

	/** Applies the pocket's sky first, then dims rain, stars and the sunrise and
	 * sunset color with the progress. */
	public static void dimSky(final SkyRenderState sky) {
		CubePocket.dimSky(sky);
		float progress = progress(System.currentTimeMillis());
		if (progress <= 0f)
			return;
		float keep = 1f - share(progress, 0f, SKY_SHARE);
		sky.rainBrightness *= keep;
		sky.starBrightness *= keep;
		/* Only the alpha of the sunrise and sunset color is scaled. */
		int alpha = Math.round((sky.sunriseAndSunsetColor >>> 24) * keep);
		sky.sunriseAndSunsetColor = (alpha << 24) | (sky.sunriseAndSunsetColor & 0xFFFFFF);
	}

	private static float lerp(final float t, final float from, final float to) {
		return from + (to - from) * t;
	}

	private static void render(final GuiGraphicsExtractor graphics, final DeltaTracker delta) {
		float alpha = share(progress(System.currentTimeMillis()), SCREEN_FROM, 1f);
		if (alpha <= 0f)
			return;
		int argb = (Math.round(alpha * 255f) << 24) | color;
		graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), argb);
	}
}
