package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lgf.mods.core.net.ModState;
import lgf.mods.ss1.net.CubeSpellNet;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Spell aim assist: picks the ally the player is looking at, within a cone, a range and line of
 * sight, and hands the lock to the cast ({@link CubeSpellNet}). The cone, range and chain settings
 * come from the {@link #KEY} mod state.
 *
 * <p>Who counts as an ally is the {@link CubeTeam} manifest's question; with no team, every player
 * but you.
 *
 * <p>The picker only runs for the spells in {@link #AIMED}. For the chain spell, the planned hops
 * are drawn in the world as moving dashes between the allies' chests (see {@link #render}).
 */
public final class CubeSpellLock {

	/** {@code cone:range:jump:links}. */
	public static final String KEY = "cube.spell_lock";

	/** The locked ally's outline colour. */
	public static final int OUTLINE_COLOR = 0xFF55FF55;

	/** The spells the aim applies to, by spell id. */
	private static final Set<String> AIMED = Set.of("dash", "balm", "chain", "aegis");

	/** The spell whose hops are planned and drawn. */
	private static final String CHAIN = "chain";

	/**
	 * Heights scored against the view, as fractions of the ally's hitbox: low, middle, high. The score
	 * takes whichever lies closest to the crosshair.
	 */
	private static final double[] AIM_HEIGHTS = {0.10, 0.50, 0.90};

	/** The chest height, as a fraction of the hitbox: where the plan's lines attach. */
	static final double CHEST = 0.6;
	/**
	 * Dash and gap lengths in blocks along a leg, so the pattern repeats every 0.6 blocks.
	 */
	private static final double DASH = 0.35;
	private static final double GAP = 0.25;
	/** How fast the dashes march along a leg, in blocks per second. */
	private static final double DASH_SPEED = 1.2;

	/** The dash ribbon's colour. */
	private static final float[] PALE_GREEN = {0.62F, 1.0F, 0.62F};
	/** The dashes' core ribbon width. */
	private static final float DASH_WIDTH = 0.07F;
	/** The dashes' halo ribbon width. */
	private static final float HALO_WIDTH = 0.22F;
	/** The radius of the mark at each hop. */
	private static final float MARK_RADIUS = 0.20F;
	/** Points closer to the camera than these bounds fade out. */
	private static final double NEAR_FADE_FROM = 0.8;
	private static final double NEAR_FADE_TO = 1.6;

	/**
	 * Defaults until the mod state sends values. The cone is a half-angle in degrees off the view;
	 * range and chain jump are in blocks.
	 */
	private static double coneDegrees = 20;
	private static double range = 32;
	private static double chainJump = 6;
	/** The number of players in a chain plan, the first target included. */
	private static int chainLinks = 3;

	/** The locked ally's uuid, or {@code null}. */
	private static UUID locked;
	/** The locked ally's entity id, or {@code -1}. */
	private static int lockedId = -1;
	/** The planned chain, first target first, refreshed every tick. */
	private static List<Player> plan = List.of();

	private CubeSpellLock() {}

	public static void init() {
		ModState.listen(KEY, value -> {
			// Values with fewer than four parts are ignored, and parts past the fourth are unused.
			// Fields parsed before a bad number keep their new values.
			String[] parts = value.split(":");
			if (parts.length < 4) return;
			try {
				coneDegrees = Double.parseDouble(parts[0]);
				range = Double.parseDouble(parts[1]);
				chainJump = Double.parseDouble(parts[2]);
				chainLinks = Integer.parseInt(parts[3]);
			} catch (NumberFormatException ignored) {
			}
		});
		// Refreshed at the end of every tick, so the outline check and the render always read the
		// latest lock and plan.
		ClientTickEvents.END_CLIENT_TICK.register(minecraft -> aim());
		LevelRenderEvents.COLLECT_SUBMITS.register(CubeSpellLock::render);
	}

	/** The locked ally's uuid, or {@code null}. */
	public static UUID lockedTarget() {
		return locked;
	}

	/** Whether {@code entity} is the locked ally. */
	public static boolean isLocked(Entity entity) {
		// The -1 guard keeps "no lock" from matching any entity id.
		return lockedId >= 0 && entity.getId() == lockedId;
	}

	/**
	 * Refreshes the lock and the plan, and returns the lock. Runs every client tick and at the cast.
	 */
	static UUID aim() {
		Minecraft minecraft = Minecraft.getInstance();
		LocalPlayer self = minecraft.player;
		ClientLevel level = minecraft.level;
		// Without a player, a level or the spell net, or while spectating, there is no spell, so
		// the lock below is cleared.
		String spell = self == null || level == null || self.isSpectator() || !CubeSpellNet.available()
				? null : CubeSpellBar.spellId(self.getMainHandItem());
		Player target = spell != null && AIMED.contains(spell) ? pick(self, mates(level)) : null;

		if (target == null) {
			locked = null;
			lockedId = -1;
			plan = List.of();
			return null;
		}
		locked = target.getUUID();
		lockedId = target.getId();
		// Only the chain spell gets a plan. Other spells leave it empty, so render draws nothing.
		plan = CHAIN.equals(spell) ? chain(target, mates(level)) : List.of();
		return locked;
	}

	/** The team's living members in this world (no team: every player), spectators and creative excluded. */
	private static List<Player> mates(ClientLevel level) {
		List<Player> found = new ArrayList<>();
		List<CubeTeam.Member> team = CubeTeam.members();
		// With no team, the list includes the local player. The pick and the chain skip it by
		// identity.
		if (team.isEmpty()) {
			found.addAll(level.players());
		} else {
			for (CubeTeam.Member member : team) {
				Player player = level.getPlayerByUUID(member.uuid());
				if (player != null) found.add(player);
			}
		}
		found.removeIf(candidate -> candidate.isRemoved() || !candidate.isAlive()
				|| candidate.isSpectator() || candidate.isCreative());
		return found;
	}

	private static Player pick(LocalPlayer self, List<Player> mates) {
		Vec3 eye = self.getEyePosition();
		Vec3 look = self.getViewVector(1);
		// Starting at the cone's half-angle admits only allies inside the cone. With "<=", a later
		// ally at an equal angle replaces an earlier one.
		double best = Math.toRadians(coneDegrees);
		// Squared range avoids a square root. It is measured from the ally's feet to the eye.
		double reach = range * range;
		Player found = null;
		for (Player mate : mates) {
			if (mate == self || mate.position().distanceToSqr(eye) > reach) continue;
			double angle = offAxis(eye, look, mate);
			// The line-of-sight raycast only runs once the angle passes.
			if (angle <= best && self.hasLineOfSight(mate)) { best = angle; found = mate; }
		}
		return found;
	}

	/** The smallest angle off the view, over the ally's shape — see {@link #AIM_HEIGHTS}. */
	private static double offAxis(Vec3 eye, Vec3 look, Player mate) {
		double best = Math.PI;
		for (double share : AIM_HEIGHTS) {
			Vec3 to = mate.position().add(0, mate.getBbHeight() * share, 0).subtract(eye);
			double length = to.length();
			// A sample point almost at the eye counts as dead centre, which avoids dividing by a
			// near-zero length.
			if (length < 0.001) return 0;
			// The view vector is a unit vector, so dot/length is a cosine. The clamp keeps
			// rounding past ±1 from turning acos into NaN.
			best = Math.min(best, Math.acos(Mth.clamp(look.dot(to) / length, -1, 1)));
		}
		return best;
	}

	/**
	 * The planned hops: each time the nearest ally not yet in the chain within {@code chainJump} of the
	 * last one, up to {@code chainLinks} players.
	 */
	private static List<Player> chain(Player first, List<Player> mates) {
		List<Player> links = new ArrayList<>(List.of(first));
		Player current = first;
		double jump = chainJump * chainJump;
		// Greedy: each hop picks the ally nearest the last one, not the first. With chainLinks of
		// 1 or less, the plan is just the target, and nothing is drawn.
		while (links.size() < chainLinks) {
			Player next = null;
			double best = Double.MAX_VALUE;
			for (Player mate : mates) {
				if (links.contains(mate) || mate == Minecraft.getInstance().player) continue;
				double distance = mate.position().distanceToSqr(current.position());
				if (distance <= jump && distance < best) { best = distance; next = mate; }
			}
			if (next == null) break;
			links.add(next);
			current = next;
		}
		return links;
	}

	/**
	 * The plan, drawn in the world: marching dashes from chest to chest along each hop, and a mark on
	 * every player after the first. Stops at the first player removed from the world.
	 */
	private static void render(LevelRenderContext context) {
		if (plan.size() < 2) return;
		Minecraft minecraft = Minecraft.getInstance();
		// Interpolated positions keep the lines on moving players between ticks.
		float partial = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		List<Vec3> chests = new ArrayList<>();
		for (Player link : plan) {
			// Hops after a removed player are dropped, so a leg never skips over it.
			if (link.isRemoved()) break;
			chests.add(link.getPosition(partial).add(0, link.getBbHeight() * CHEST, 0));
		}
		if (chests.size() < 2) return;

		Vec3 camera = context.levelState().cameraRenderState.pos;
		// Offset into the dash period. At 1250 ms: 1.25 s × 1.2 = 1.5 blocks, and 1.5 % 0.6 = 0.3.
		// The 1,000,000 ms wrap is 1200 blocks, exactly 2000 periods, so the march does not jump.
		double shift = (System.currentTimeMillis() % 1000000L) / 1000.0 * DASH_SPEED % (DASH + GAP);

		context.submitNodeCollector().submitCustomGeometry(context.poseStack(), CubeGlow.type(), (pose, buffer) -> {
			for (int i = 0; i + 1 < chests.size(); i++) {
				dashes(buffer, pose, camera, chests.get(i), chests.get(i + 1), shift);
			}
			for (int i = 1; i < chests.size(); i++) {
				mark(buffer, pose, camera, chests.get(i));
			}
		});
	}

	/**
	 * A leg, dash by dash: a wide faint halo ribbon under a narrow bright one, each dash's ends faded
	 * near the leg's ends and close to the camera.
	 */
	private static void dashes(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera,
			Vec3 from, Vec3 to, double shift) {
		Vec3 line = to.subtract(from);
		double length = line.length();
		// Too short a leg to draw.
		if (length < 0.3) return;
		Vec3 unit = line.scale(1 / length);
		// Starting one period early lets a dash that began before the leg show its clipped tail at
		// the leg's start.
		for (double start = shift - (DASH + GAP); start < length; start += DASH + GAP) {
			double a = Math.max(0, start);
			double b = Math.min(length, start + DASH);
			// Clipped slivers under 0.02 blocks are skipped.
			if (b - a < 0.02) continue;
			Vec3 p = from.add(unit.scale(a));
			Vec3 q = from.add(unit.scale(b));
			// Each end's alpha combines the leg-end fade and the camera fade.
			float[] light = {edge(a, length) * near(p, camera), edge(b, length) * near(q, camera)};
			Vec3[] points = {p, q};
			CubeGlow.ribbon(buffer, pose, camera, points, light, HALO_WIDTH, 0.18F, PALE_GREEN[0], PALE_GREEN[1], PALE_GREEN[2]);
			CubeGlow.ribbon(buffer, pose, camera, points, light, DASH_WIDTH, 0.80F, PALE_GREEN[0], PALE_GREEN[1], PALE_GREEN[2]);
		}
	}


	/** A disc facing the camera, faded close to it (see {@link #near}). */
	private static void mark(VertexConsumer buffer, PoseStack.Pose pose, Vec3 camera, Vec3 at) {
		float alpha = near(at, camera);
		if (alpha <= 0.01F) return;
		Vec3 view = at.subtract(camera).normalize();
		// Crossing with world up degenerates when the view is nearly vertical, so the x axis
		// stands in.
		Vec3 right = Math.abs(view.y) < 0.95 ? view.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
		Vec3 up = right.cross(view).normalize();
		CubeGlow.disc(buffer, pose, camera, at, right, up,
				new float[]{0, MARK_RADIUS * 0.45F, MARK_RADIUS},
				new float[]{0.70F * alpha, 0.35F * alpha, 0},
				PALE_GREEN[0], PALE_GREEN[1], PALE_GREEN[2], 20);
	}
	/** Fades a point to zero within half a block of either end of the leg. */
	private static float edge(double at, double length) {
		// On a 4-block leg, a point 0.25 from an end gets 0.25 / 0.5 = 0.5.
		return (float) Mth.clamp(Math.min(at, length - at) / 0.5, 0, 1);
	}

	/** Brightness rising smoothly from zero to one between the near-fade bounds. */
	private static float near(Vec3 point, Vec3 camera) {
		float t = (float) Mth.clamp((point.distanceTo(camera) - NEAR_FADE_FROM) / (NEAR_FADE_TO - NEAR_FADE_FROM), 0, 1);
		// Smoothstep: at 1.2 blocks t = 0.5, giving 0.5, with no hard edges at either bound.
		return t * t * (3 - 2 * t);
	}
}
