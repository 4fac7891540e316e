package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import lgf.mods.core.net.ModState;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.ARGB;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The turning of cube.deformed, acted on the client.
 *
 * The rule per state:
 * - Winding (0 to 10 ticks): a violet ring with a standing wall appears at the
 *   feet and contracts, easing inward.
 * - Turning (10 to 16 ticks): the body rises into view from the feet up, a thin
 *   ring climbs with the rising edge and fades, sparks burst once, and the model
 *   flashes white, fading back to its real colors.
 *
 * cube.turn is "id:startTick,id:startTick" for the turning entities.
 */
public final class CubeDeformedTurn {
	public static final String KEY = "cube.turn";

	/** The violet rim of all the turn rings. */
	private static final float[] VIOLET = {0.62f, 0.32f, 1.00f};
	/** The bright inner band of the rings. */
	private static final float[] LILAC = {0.93f, 0.84f, 1.00f};
	/** The pale core of the arrival burst. */
	private static final float[] PALE = {0.965f, 0.92f, 1.00f};

	/** The windup window, ticks. */
	private static final float RING_TICKS = 10f;
	/** Ticks for the windup ring to fade in. */
	private static final float RING_APPEAR_TICKS = 2f;
	/** How long the white flash lasts after the windup, ticks. */
	private static final float FLASH_TICKS = 6f;
	/** The rise, ticks. */
	private static final float RISE_TICKS = 6f;
	/** Total duration, windup through the end of the rise and flash. */
	private static final float TOTAL_TICKS = RING_TICKS + Math.max(FLASH_TICKS, RISE_TICKS);
	/** The windup ring's starting radius, blocks. */
	private static final float RING_START_RADIUS = 2.5f;
	/** The end radius, half body widths. */
	private static final float RING_END_SHARE = 1.2f;
	/**
	 * Floor for the end radius so narrow bodies still get a visible ring.
	 */
	private static final float RING_END_MIN = 0.35f;
	/** The windup ring's glow band widths. */
	private static final float RING_CORE = 0.09f;
	/**
	 * Width of the soft violet field outside the bright band.
	 */
	private static final float RING_TRAIL = 0.6f;
	/** The height of the contracting wall standing on the ring's rim. */
	private static final float RING_WALL = 0.45f;
	/** Lifted a hair so the pools never z-fight the floor. */
	private static final float RING_LIFT = 0.04f;
	private static final int RING_SECTORS = 56;
	/** The climbing ring's glow band widths during the rise. */
	private static final float CLIMB_CORE = 0.05f;
	/**
	 * Width of the climbing ring's soft violet field.
	 */
	private static final float CLIMB_HALO = 0.22f;

	/** How white the model goes at the moment of arrival (0..1). */
	private static final float FLASH_WHITE = 1f;
	/** The flash's color tint and the block light it adds to the body. */
	private static final int FLASH_TINT = 0xFFC08CFF, FLASH_LIGHT = 15;

	/** The burst's size, the body's larger axis. */
	private static final float BURST_SHARE = 0.75f;
	private static final int SPARKS = 14;
	private static final double SPARK_SPEED = 0.12;

	/** Distance falloff so nothing pops: full alpha beyond FADE_TO, gone by FADE_FROM. */
	private static final double FADE_FROM = 0.7;
	private static final double FADE_TO = 2.0;

	/** entity -> its running turn. */
	private static final Map<Integer, Turn> turns = new ConcurrentHashMap<>();

	private CubeDeformedTurn() {
	}

	/** Lets a render state carry the turn's flash and reveal. */
	public interface Tagged {
		void lgfSs1$setCubeTurn(float flash, float reveal);

		float lgfSs1$cubeTurnFlash();

		float lgfSs1$cubeTurnReveal();
	}

	static void init() {
		ModState.listen(KEY, CubeDeformedTurn::onState);
		LevelRenderEvents.COLLECT_SUBMITS.register(CubeDeformedTurn::render);
	}

	/** Per-turn animation state: the start tick fixes its age, a pause only
	 * delays it, and past the window it expires. */
	private static final class Turn {
		/** The tick the window opened. */
		final long start;
		/** The arrival's sparks burst once per turn. */
		boolean sparked;
		/** The clock reading and the age it stood at when first seen. */
		long seenAt = Long.MIN_VALUE;
		float seenAge;

		Turn(final long start) {
			this.start = start;
		}
	}

	/** Entities no longer listed are dropped; listed ones keep their turn unless
	 * their start tick changed. */
	private static void onState(final String value) {
		Map<Integer, Long> listed = new HashMap<>();
		if (!value.isEmpty()) {
			for (String entry : value.split(",")) {
				String[] parts = entry.split(":");
				if (parts.length < 2)
					continue;
				try {
					// Parts after the second are ignored. For a repeated id, the last entry wins.
					listed.put(Integer.parseInt(parts[0].trim()), Long.parseLong(parts[1].trim()));
				} catch (NumberFormatException skip) {
					// malformed entries are ignored
				}
			}
		}
		// Removing keys through the key-set view removes the turns themselves. An empty value
		// clears every turn.
		turns.keySet().retainAll(listed.keySet());
		listed.forEach((id, start) -> {
			Turn known = turns.get(id);
			// A new start tick replaces the Turn, which resets its spark flag and clock anchor so
			// the turn plays again.
			if (known == null || known.start != start)
				turns.put(id, new Turn(start));
		});
	}

	/** The turn's age in ticks, or NaN outside the animated window. The age is
	 * fixed from the game time when first seen and then advanced by the entity's
	 * millisecond clock, so it moves smoothly every frame. */
	public static float age(final int entityId, final float partialTick) {
		if (turns.isEmpty())
			return Float.NaN;
		Turn turn = turns.get(entityId);
		ClientLevel level = Minecraft.getInstance().level;
		if (turn == null || level == null)
			return Float.NaN;
		// The anchor is taken once per Turn. A replaced Turn starts unanchored again.
		if (turn.seenAt == Long.MIN_VALUE) {
			turn.seenAt = CubeTimeStop.millis(entityId);
			// Clamped so a start tick ahead of the local game time never gives a negative age.
			turn.seenAge = Math.max(0f, level.getGameTime() - turn.start + partialTick);
		}
		// Milliseconds become ticks at 50 ms per tick, e.g. seenAge 3 plus 150 ms gives 6. The age
		// moves only as CubeTimeStop.millis moves.
		float age = turn.seenAge + (CubeTimeStop.millis(entityId) - turn.seenAt) / 50f;
		// Past 16 ticks the age is NaN, but the Turn stays in the map until a state update drops
		// it.
		return age < TOTAL_TICKS ? age : Float.NaN;
	}

	/** Whether the entity is inside its turn window now. */
	public static boolean turning(final int entityId) {
		// If this is the first call for a Turn, its age is anchored with no partial tick.
		return !Float.isNaN(age(entityId, 0f));
	}

	/** Whether the turn is still in its windup. */
	public static boolean holding(final float age) {
		return age < RING_TICKS;
	}

	/** The flash's strength: 1 at the end of the windup, easing off. */
	public static float flash(final float age) {
		if (Float.isNaN(age) || age < RING_TICKS)
			return 0f;
		float s = (age - RING_TICKS) / FLASH_TICKS;
		// The flash eases out as a square. At age 13, s is 0.5, giving a flash of 0.25. It drops
		// to 0 at age 16.
		return s >= 1f ? 0f : (1f - s) * (1f - s);
	}

	/** How far the body has risen into view: 0 at the end of the windup, 1 fully
	 * shown; 1 outside a turn. */
	public static float reveal(final float age) {
		// At age 13 the reveal is 0.5. It is clamped to 0 during the windup.
		return Float.isNaN(age) ? 1f : Mth.clamp((age - RING_TICKS) / RISE_TICKS, 0f, 1f);
	}

	public static int flashLight(final int lightCoords, final float flash) {
		// Block light is added in proportion to the flash, e.g. a flash of 0.25 gives round(3.75)
		// = 4.
		return flash <= 0f ? lightCoords : LightCoordsUtil.lightCoordsWithEmission(lightCoords, Math.round(FLASH_LIGHT * flash));
	}

	/** The flash's whiteout through the overlay texture's white coordinate. */
	public static int flashOverlay(final int overlayCoords, final float flash) {
		if (flash <= 0f)
			return overlayCoords;
		// The larger white coordinate wins, so a stronger existing overlay is never weakened. The
		// high 16 bits are carried over unchanged.
		int white = Math.max(overlayCoords & 0xFFFF, OverlayTexture.u(Math.min(1f, flash * FLASH_WHITE)));
		return OverlayTexture.pack(white, overlayCoords >>> 16);
	}

	public static int flashTint(final int color, final float flash) {
		if (flash <= 0f)
			return color;
		// The square root keeps the tint strong for longer, e.g. a flash of 0.25 gives a tint of
		// 0.5.
		float tint = (float) Math.sqrt(flash);
		return ARGB.multiply(color, ARGB.color(255, channel(ARGB.red(FLASH_TINT), tint), channel(ARGB.green(FLASH_TINT), tint), channel(ARGB.blue(FLASH_TINT), tint)));
	}

	/** How far a channel falls from white toward the flash tint's by the given share. */
	private static int channel(final int tinted, final float share) {
		// With share 0 the channel is 255 and multiplying leaves the color unchanged. A red of 192
		// at share 0.5 gives round(223.5) = 224.
		return Math.round(255f + (tinted - 255) * share);
	}

	/**
	 * Renders the model only up to a height that climbs from its lowest point to
	 * its top as reveal goes from 0 to 1. The model is captured once and whole
	 * quads are kept or dropped by their average height in model space.
	 */
	public static <S> void submitRising(final SubmitNodeCollector collector, final PoseStack poseStack, final RenderType type, final Model<? super S> model, final S state, final int lightCoords, final int overlayCoords, final int color, final float reveal) {
		Rising rising = new Rising();
		model.setupAnim(state);
		model.renderToBuffer(poseStack, rising, lightCoords, overlayCoords, color);
		// A copy is inverted because JOML's invert() changes the matrix it is called on, and that
		// would alter the live pose.
		if (!rising.keep(new Matrix4f(poseStack.last().pose()).invert(), reveal))
			return;
		collector.submitCustomGeometry(poseStack, type, (pose, buffer) -> rising.replay(buffer));
	}

	/** Captures the model's vertices and replays the surviving quads verbatim. */
	private static final class Rising implements VertexConsumer {
		private static final int FLOATS = 8;
		private static final int INTS = 3;

		private float[] floats = new float[FLOATS * 256];
		private int[] ints = new int[INTS * 256];
		private int count;

		@Override
		public void addVertex(final float x, final float y, final float z, final int color, final float u, final float v, final int overlayCoords, final int lightCoords, final float nx, final float ny, final float nz) {
			// Both arrays start at 256 vertices and double together, so checking only floats is
			// enough.
			if ((count + 1) * FLOATS > floats.length) {
				floats = Arrays.copyOf(floats, floats.length * 2);
				ints = Arrays.copyOf(ints, ints.length * 2);
			}
			int f = count * FLOATS, i = count * INTS;
			floats[f] = x;
			floats[f + 1] = y;
			floats[f + 2] = z;
			floats[f + 3] = u;
			floats[f + 4] = v;
			floats[f + 5] = nx;
			floats[f + 6] = ny;
			floats[f + 7] = nz;
			ints[i] = color;
			ints[i + 1] = overlayCoords;
			ints[i + 2] = lightCoords;
			count++;
		}

		/** Keeps the whole quads whose average height lies at or below the reveal
		 * height and reports whether any remain. Heights are the negated model-space
		 * y, since model y points down. */
		boolean keep(final Matrix4f toModel, final float reveal) {
			// Only whole quads are kept, so a trailing partial quad is dropped. The count is reset
			// because the surviving quads are packed back to the front of the same arrays. With
			// nothing captured this returns false and nothing is submitted.
			int vertices = count - count % 4;
			count = 0;
			if (vertices == 0)
				return false;
			float[] heights = new float[vertices];
			Vector3f scratch = new Vector3f();
			float low = Float.POSITIVE_INFINITY, high = Float.NEGATIVE_INFINITY;
			for (int n = 0; n < vertices; n++) {
				int f = n * FLOATS;
				// The pose maps model space to view space, so its inverse takes captured vertices
				// back to model space, where the rise is measured.
				float height = -toModel.transformPosition(floats[f], floats[f + 1], floats[f + 2], scratch).y;
				heights[n] = height;
				low = Math.min(low, height);
				high = Math.max(high, height);
			}
			// For example, low -2, high 0 and reveal 0.5 give a front of -1. At reveal 0 only
			// quads lying flat at the lowest point pass; at reveal 1 every quad passes.
			float front = low + reveal * (high - low);
			for (int n = 0; n < vertices; n += 4) {
				float middle = (heights[n] + heights[n + 1] + heights[n + 2] + heights[n + 3]) / 4f;
				if (middle <= front) {
					// Copying in place works because the write slot (count) never passes the read
					// slot (n), and arraycopy allows the two ranges to overlap.
					System.arraycopy(floats, n * FLOATS, floats, count * FLOATS, FLOATS * 4);
					System.arraycopy(ints, n * INTS, ints, count * INTS, INTS * 4);
					count += 4;
				}
			}
			return count > 0;
		}

		void replay(final VertexConsumer target) {
			for (int k = 0; k < count; k++) {
				int f = k * FLOATS, i = k * INTS;
				target.addVertex(floats[f], floats[f + 1], floats[f + 2], ints[i], floats[f + 3], floats[f + 4], ints[i + 1], ints[i + 2], floats[f + 5], floats[f + 6], floats[f + 7]);
			}
		}

		/** Only the full addVertex is captured; the single-element calls are ignored. */
		public VertexConsumer addVertex(final float x, final float y, final float z) {
			return this;
		}

		public VertexConsumer setColor(final int r, final int g, final int b, final int a) {
			return this;
		}

		@Override
		public VertexConsumer setColor(final int color) {
			return this;
		}

		@Override
		public VertexConsumer setUv(final float u, final float v) {
			return this;
		}

		public VertexConsumer setUv1(final int u, final int v) {
			return this;
		}

		public VertexConsumer setUv2(final int u, final int v) {
			return this;
		}

		public VertexConsumer setNormal(final float x, final float y, final float z) {
			return this;
		}

		public VertexConsumer setLineWidth(final float width) {
			return this;
		}
	}

	private record Drawn(Vec3 feet, float width, float height, float age) {
	}

	private static void render(final LevelRenderContext context) {
		if (turns.isEmpty())
			return;
		Minecraft minecraft = Minecraft.getInstance();
		ClientLevel level = minecraft.level;
		if (level == null)
			return;
		float partial = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		List<Drawn> drawn = new ArrayList<>();
		for (Map.Entry<Integer, Turn> entry : turns.entrySet()) {
			float age = age(entry.getKey(), partial);
			if (Float.isNaN(age))
				continue;
			Entity entity = level.getEntity(entry.getKey());
			// Entities that are skipped keep their Turn, so they can appear on a later frame.
			if (!(entity instanceof LivingEntity living) || !violet(living))
				continue;
			Drawn turn = new Drawn(entity.getPosition(partial), entity.getBbWidth(), entity.getBbHeight(), age);
			drawn.add(turn);
			// Sparks fire on the first frame at or past the windup, and only for entities that are
			// drawn.
			if (age >= RING_TICKS && !entry.getValue().sparked) {
				entry.getValue().sparked = true;
				sparks(level, turn, entry.getKey());
			}
		}
		if (drawn.isEmpty())
			return;
		Vec3 camera = context.levelState().cameraRenderState.pos;
		context.submitNodeCollector().submitCustomGeometry(context.poseStack(), CubeGlow.type(), (pose, buffer) -> {
			for (Drawn turn : drawn)
				draw(buffer, pose, camera, turn);
		});
	}

	private static boolean violet(final LivingEntity entity) {
		Team team = entity.getTeam();
		return team != null && CubeDeformedTagged.TEAM.equals(team.getName());
	}

	private static void draw(final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera, final Drawn turn) {
		// For example, a width of 0.6 gives 0.36. Narrower bodies stop at 0.35.
		float end = Math.max(RING_END_MIN, turn.width() / 2f * RING_END_SHARE);
		Vec3 ground = turn.feet().add(0, RING_LIFT, 0);
		if (turn.age() < RING_TICKS) {
			float t = turn.age() / RING_TICKS;
			// Eased with t squared, so the ring starts slowly and closes faster. At t = 0.5 an end
			// of 0.36 gives a radius of about 1.97.
			float radius = Mth.lerp(t * t, RING_START_RADIUS, end);
			// The ring fades in over the first 2 ticks, brightens from 0.7 to 1 across the windup,
			// and is dimmed near the camera.
			float alpha = Mth.clamp(turn.age() / RING_APPEAR_TICKS, 0f, 1f) * (0.7f + 0.3f * t) * near(ground, camera);
			ring(buffer, pose, camera, ground, radius, alpha, RING_CORE, RING_TRAIL);
			// The wall fades as t to the fourth power, still 0.94 at t = 0.5 and gone at the end.
			wall(buffer, pose, camera, ground, radius, alpha * (1f - t * t * t * t));
			return;
		}
		float reveal = reveal(turn.age());
		Vec3 front = turn.feet().add(0, RING_LIFT + reveal * turn.height(), 0);
		// The climbing ring fades as 1 - reveal², so it is gone when the body is fully shown.
		ring(buffer, pose, camera, front, end, (1f - reveal * reveal) * near(front, camera), CLIMB_CORE, CLIMB_HALO);
		burst(buffer, pose, camera, turn);
	}

	/** A flat ring: a wide soft violet field and a narrow bright band at the radius. */
	private static void ring(final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera, final Vec3 center, final float radius, final float alpha, final float core, final float trail) {
		if (alpha <= 0.005f)
			return;
		Vec3 right = new Vec3(1, 0, 0), forward = new Vec3(0, 0, 1);
		CubeGlow.disc(buffer, pose, camera, center, right, forward, new float[] {Math.max(0f, radius - core * 2), radius, radius + trail}, new float[] {0f, 0.6f * alpha, 0f}, VIOLET[0], VIOLET[1], VIOLET[2], RING_SECTORS);
		CubeGlow.disc(buffer, pose, camera, center, right, forward, new float[] {Math.max(0f, radius - core), radius, radius + core}, new float[] {0f, alpha, 0f}, LILAC[0], LILAC[1], LILAC[2], RING_SECTORS);
	}

	/** A standing violet wall on the rim, bright at the base and fading upward. */
	private static void wall(final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera, final Vec3 center, final float radius, final float alpha) {
		if (alpha <= 0.005f)
			return;
		float bottom = RING_WALL * alpha;
		for (int s = 0; s < RING_SECTORS; s++) {
			double a0 = Mth.TWO_PI * s / RING_SECTORS, a1 = Mth.TWO_PI * (s + 1) / RING_SECTORS;
			Vec3 from = center.add(Math.cos(a0) * radius, 0, Math.sin(a0) * radius);
			Vec3 to = center.add(Math.cos(a1) * radius, 0, Math.sin(a1) * radius);
			// The top vertices have alpha 0, so the wall fades upward.
			CubeGlow.quad(buffer, pose, camera, from, bottom, to, bottom, to.add(0, RING_WALL, 0), 0f, from.add(0, RING_WALL, 0), 0f, VIOLET[0], VIOLET[1], VIOLET[2]);
		}
	}

	/**
	 * The arrival burst at the body's middle: a pale core disc plus a violet
	 * outer band, both facing the camera, swelling as the flash fades.
	 */
	private static void burst(final VertexConsumer buffer, final PoseStack.Pose pose, final Vec3 camera, final Drawn turn) {
		float flash = flash(turn.age());
		if (flash <= 0.005f)
			return;
		Vec3 at = turn.feet().add(0, turn.height() / 2, 0);
		float shown = flash * near(at, camera);
		// The burst swells as the flash fades: from 0.75 of the factor at flash 1 to 1.15 at flash
		// 0.
		float radius = BURST_SHARE * Math.max(turn.height(), turn.width()) * (1.15f - 0.4f * flash);
		Vec3[] plane = facing(camera, at);
		CubeGlow.disc(buffer, pose, camera, at, plane[0], plane[1], new float[] {0f, radius * 0.35f, radius}, new float[] {0.55f * shown, 0.3f * shown, 0f}, PALE[0], PALE[1], PALE[2], 28);
		CubeGlow.disc(buffer, pose, camera, at, plane[0], plane[1], new float[] {radius * 0.5f, radius * 0.95f, radius * 1.35f}, new float[] {0f, 0.45f * shown, 0f}, VIOLET[0], VIOLET[1], VIOLET[2], 28);
	}

	/** Reverse-portal sparks flung outward and upward from the body's sides,
	 * seeded by the entity id. */
	private static void sparks(final ClientLevel level, final Drawn turn, final int entityId) {
		// Seeded by the id, so a given entity always gets the same spark pattern.
		Random random = new Random(entityId * 2654435761L);
		for (int i = 0; i < SPARKS; i++) {
			double angle = random.nextDouble() * Mth.TWO_PI;
			double dx = Math.cos(angle), dz = Math.sin(angle);
			// Sparks start on the body's rim, between 15% and 95% of its height.
			Vec3 at = turn.feet().add(dx * turn.width() / 2, turn.height() * (0.15 + 0.8 * random.nextDouble()), dz * turn.width() / 2);
			double speed = SPARK_SPEED * (0.6 + 0.8 * random.nextDouble());
			level.addParticle(ParticleTypes.REVERSE_PORTAL, at.x, at.y, at.z, dx * speed, 0.03 + 0.05 * random.nextDouble(), dz * speed);
		}
	}

	/** An orthonormal disc plane facing the camera at the given point. */
	private static Vec3[] facing(final Vec3 camera, final Vec3 at) {
		Vec3 view = at.subtract(camera);
		// A camera at the point gets a fixed view direction, which avoids normalizing a zero
		// vector.
		view = view.lengthSqr() < 1.0E-8 ? new Vec3(0, 0, 1) : view.normalize();
		// Near-vertical views fall back to the x axis, since a cross product with up would
		// collapse there.
		Vec3 right = Math.abs(view.y) < 0.95 ? view.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
		return new Vec3[] {right, right.cross(view).normalize()};
	}

	private static float near(final Vec3 point, final Vec3 camera) {
		double distance = point.distanceTo(camera);
		float t = (float) Mth.clamp((distance - FADE_FROM) / (FADE_TO - FADE_FROM), 0, 1);
		// Smoothstep fade, e.g. a distance of 1.35 gives t 0.5 and alpha 0.5. Alpha is 0 at 0.7 or
		// closer and full at 2.0 or beyond.
		return t * t * (3f - 2f * t);
	}
}
