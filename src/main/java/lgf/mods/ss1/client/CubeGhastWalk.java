package lgf.mods.ss1.client;

import java.util.HashSet;
import java.util.Set;

import lgf.mods.core.net.ModState;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.GhastRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Ghast tentacles that reach down to the blocks below and step with the walk animation,
 * client-only, for the ghasts listed in the {@code cube.ghast} state.
 */
public final class CubeGhastWalk {
	public static final String KEY = "cube.ghast";

	/** Tentacle length units -> blocks at scale 1. */
	private static final float PIXEL = 4.5f / 16.0f;
	/** Drop of the tentacle roots below the entity origin, in blocks at scale 1. */
	private static final float ROOT_DROP = 0.16425f;
	/** Blocks scanned downward under each sample column. */
	private static final int SCAN_DEPTH = 14;
	/** Gait phase per unit of walk animation position. */
	private static final float GAIT = 0.45f;
	/** walkAnimationSpeed at full stride. */
	private static final float FULL_STRIDE_SPEED = 0.4f;
	/** Amplitude of the forward swing. */
	private static final float SWING = 0.8f;

	/** Maximum step lift in tentacle length units. */
	private static final float LIFT_PX = 40.0f / 16.0f;
	/** Step lift as a share of the depth; also the least downward share of a tentacle. */
	private static final float LIFT_SHARE = 0.3f;
	/** Share of a tentacle's length over which it blends from the vanilla pose to the ground pose. */
	private static final float BLEND = 0.35f;

	/** Per-tentacle length in tentacle length units, from a fixed seed (1660L, nine draws). */
	private static final float[] LENGTHS = lengths();

	/**
	 * Always replaced by a new immutable set, never mutated, so readers see the old set or the new
	 * one.
	 */
	private static volatile Set<Integer> walkers = Set.of();

	private CubeGhastWalk() {
	}

	public static void init() {
		ModState.listen(KEY, CubeGhastWalk::onState);
	}

	private static void onState(String value) {
		Set<Integer> ids = new HashSet<>();
		if (!value.isEmpty()) {
			for (String id : value.split(",")) {
				try {
					// Unparsable ids are skipped; the rest still apply.
					ids.add(Integer.parseInt(id.trim()));
				} catch (NumberFormatException ignored) {
				}
			}
		}
		walkers = Set.copyOf(ids);
	}

	private static float[] lengths() {
		// The fixed seed gives the same lengths on every run.
		RandomSource pull = RandomSource.createThreadLocalInstance(1660L);
		float[] lengths = new float[9];
		for (int i = 0; i < lengths.length; i++) {
			// Lengths fall between 8 and 14 units.
			lengths[i] = pull.nextInt(7) + 8;
		}
		return lengths;
	}

	/**
	 * Depth of the ground below this ghast's tentacle roots, in tentacle length units
	 * ({@link #PIXEL} times the scale), never negative. {@code NaN} when the ghast is not
	 * walking, has no size, or no ground is found within the scan.
	 */
	public static float groundDepth(Ghast ghast, GhastRenderState state) {
		if (!walkers.contains(ghast.getId())) {
			return Float.NaN;
		}
		float scale = state.scale * state.ageScale;
		if (scale <= 0) {
			return Float.NaN;
		}
		Level level = ghast.level();
		double reach = 1.5 * scale;
		double ground = Double.NEGATIVE_INFINITY;
		BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
		// Sample the center and four points at reach around it; the highest ground wins.
		for (double[] column : new double[][]{{0, 0}, {reach, 0}, {-reach, 0}, {0, reach}, {0, -reach}}) {
			int bx = Mth.floor(state.x + column[0]);
			int bz = Mth.floor(state.z + column[1]);
			int feet = Mth.floor(state.y);
			// Scans from the block holding the origin down through SCAN_DEPTH blocks; a column
			// with no collision there adds nothing.
			for (int by = feet; by > feet - SCAN_DEPTH; by--) {
				mutable.set(bx, by, bz);
				BlockState block = level.getBlockState(mutable);
				VoxelShape shape = block.getCollisionShape(level, mutable);
				if (!shape.isEmpty()) {
					// Uses the top of the collision shape, so a bottom slab at y=63 counts as
					// 63.5.
					ground = Math.max(ground, by + shape.max(Direction.Axis.Y));
					break;
				}
			}
		}
		if (ground == Double.NEGATIVE_INFINITY) {
			return Float.NaN;
		}
		double roots = state.y - ROOT_DROP * scale;
		// At y=70, scale 1 and ground 64: (69.83575 - 64) / 0.28125 is about 20.75 units.
		return (float) Math.max(0, (roots - ground) / (PIXEL * scale));
	}

	/**
	 * Bends each tentacle toward the ground at the given depth (see {@link #groundDepth}),
	 * stepping with the walk animation. Does nothing for {@code NaN}.
	 */
	public static void pose(ModelPart[] tentacles, float depth, GhastRenderState state) {
		// NaN leaves every tentacle in its vanilla pose.
		if (Float.isNaN(depth)) {
			return;
		}
		float gait = Mth.clamp(state.walkAnimationSpeed / FULL_STRIDE_SPEED, 0, 1);
		// Tentacles past the ninth keep the vanilla pose.
		for (int i = 0; i < tentacles.length && i < LENGTHS.length; i++) {
			ModelPart tentacle = tentacles[i];
			float reach = LENGTHS[i];
			// For reach 10, sink is 0 at depth 10 or more, 1 at depth 6.5 or less, and about 0.57
			// at depth 8.
			float sink = Mth.clamp((reach - depth) / (BLEND * reach), 0, 1);
			if (sink <= 0) {
				continue; // ground out of reach: keep the vanilla pose
			}
			// Neighbouring tentacles step in opposite phase: lift raises the tip,
			// swing moves it along the heading.
			float phase = state.walkAnimationPos * GAIT + (i % 2 == 0 ? 0 : Mth.PI);
			float swing = Mth.sin(phase) * gait;
			// Only the positive half of the cosine lifts, so each tentacle is raised for half the
			// cycle. Lift is capped at 2.5 units and at 30% of depth.
			float lift = Math.max(0, Mth.cos(phase)) * gait * Math.min(LIFT_PX, LIFT_SHARE * depth);
			// The lower bound keeps the tentacle from lying flat. The upper bound keeps out real.
			float down = Mth.clamp(depth - lift, LIFT_SHARE * reach, reach);
			// Horizontal extent that makes (out, down) exactly reach long.
			float out = Mth.sqrt(Math.max(0, reach * reach - down * down));

			// Outward direction from the pivot's position, +z for pivots near the center.
			float fx = tentacle.x;
			float fz = tentacle.z;
			float gap = Mth.sqrt(fx * fx + fz * fz);
			// A pivot this close to the center gives no usable direction.
			if (gap < 0.5f) {
				fx = 0;
				fz = 1;
			} else {
				fx /= gap;
				fz /= gap;
			}
			// Swing shifts the direction along z by at most SWING before renormalizing.
			fz -= swing * SWING;
			float norm = Mth.sqrt(fx * fx + fz * fz);
			if (norm > 1.0e-4f) {
				fx /= norm;
				fz /= norm;
			}

			float lx = fx * out / reach;
			float ly = down / reach;
			float lz = fz * out / reach;
			// Blend from the vanilla hanging direction toward the ground direction.
			float ex = 0;
			// Vanilla hanging direction recovered from xRot alone.
			float ey = Mth.cos(tentacle.xRot);
			float ez = Mth.sin(tentacle.xRot);
			float bx = ex + (lx - ex) * sink;
			float by = ey + (ly - ey) * sink;
			float bz = ez + (lz - ez) * sink;
			float blend = Mth.sqrt(bx * bx + by * by + bz * bz);
			// Near-opposite directions cancel, leaving nothing to normalize.
			if (blend < 1.0e-4f) {
				continue;
			}
			bx /= blend;
			by /= blend;
			bz /= blend;
			// The clamp keeps rounding past ±1 out of acos.
			tentacle.xRot = (float) Math.acos(Mth.clamp(by, -1, 1));
			tentacle.yRot = (float) Mth.atan2(bx, bz);
			tentacle.zRot = 0;
		}
	}

}
