/*
 * Builds one cached render type over a registered glow pipeline and writes glow geometry into a
 * vertex consumer. The ribbon and disc methods reduce their shapes to quads and pass them to quad,
 * which emits four vertices through vertex. vertex makes each world position relative to cam and
 * clamps alpha. The render type is built on the first call to type() and kept in a static field
 * that every caller shares.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Additive, unlit, depth-tested quads for glow effects: camera-facing ribbons along
 * polylines and ringed discs.
 */
public final class CubeGlow {
	// Lightning blend and shaders, position-color vertices, depth test without depth
	// writes, no culling.
	private static final RenderPipeline PIPELINE = RenderPipelines.register(RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
			.withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/cube_glow"))
			.withVertexShader("core/rendertype_lightning")
			.withFragmentShader("core/rendertype_lightning")
			.withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
			.withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR)
			.withPrimitiveTopology(PrimitiveTopology.QUADS)
			.withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false))
			.withCull(false)
			.build());

	/**
	 * Null until type() first runs; after that it holds the one instance that type() returns.
	 */
	private static RenderType type;

	private CubeGlow() {
	}

	public static RenderType type() {
		if (type == null) {
			type = RenderType.create("lgf_cube_glow", RenderSetup.builder(PIPELINE).createRenderSetup());
		}
		return type;
	}

	/**
	 * Camera-facing strip along a polyline, with side vectors perpendicular to the tangent
	 * and to the view; each point's alpha is {@code alpha} times its light value.
	 */
	public static void ribbon(VertexConsumer buffer, PoseStack.Pose pose, Vec3 cam,
							  Vec3[] points, float[] light, float width, float alpha,
							  float cr, float cg, float cb) {
		// Gives every point the same width and delegates, so both overloads share one path; light
		// must have at least points.length entries.
		float[] widths = new float[points.length];
		Arrays.fill(widths, width);
		ribbon(buffer, pose, cam, points, light, widths, alpha, cr, cg, cb);
	}

	/**
	 * The same strip with a width per point.
	 */
	public static void ribbon(VertexConsumer buffer, PoseStack.Pose pose, Vec3 cam,
							  Vec3[] points, float[] light, float[] widths, float alpha,
							  float cr, float cg, float cb) {
		// Side offsets are computed per point before any quad is written, so two neighbouring
		// segments use the same edge at the point they share.
		Vec3[] sides = new Vec3[points.length];
		for (int i = 0; i < points.length; i++) {
			// Neighbour indices are clamped at the ends, so with three points, point 0 gets
			// tangent points[1]-points[0] and point 1 gets points[2]-points[0].
			Vec3 before = points[Math.max(0, i - 1)];
			Vec3 after = points[Math.min(points.length - 1, i + 1)];
			sides[i] = side(after.subtract(before), points[i].subtract(cam), widths[i]);
		}
		// With fewer than two points this loop does not run, and no geometry is written.
		for (int i = 0; i < points.length - 1; i++) {
			Vec3 a = points[i];
			Vec3 b = points[i + 1];
			// Alpha is set per endpoint, so brightness blends along each segment between the two
			// light values.
			float alphaA = alpha * light[i];
			float alphaB = alpha * light[i + 1];
			// The order a+side, a-side, b-side, b+side walks the quad's outline, so its edges do
			// not cross.
			quad(buffer, pose, cam,
					a.add(sides[i]), alphaA,
					a.subtract(sides[i]), alphaA,
					b.subtract(sides[i + 1]), alphaB,
					b.add(sides[i + 1]), alphaB,
					cr, cg, cb);
		}
	}

	/**
	 * The cross product is perpendicular to both the tangent and the view direction, and it is
	 * scaled to half the width so the strip spans the full width. A zero tangent, from repeated
	 * points, or a tangent along the view gives a near-zero length and falls back to a fixed x
	 * offset.
	 */
	private static Vec3 side(Vec3 tangent, Vec3 toCam, float width) {
		Vec3 s = tangent.cross(toCam);
		double len = s.length();
		return len < 1.0e-6
				? new Vec3(width / 2, 0, 0)
				: s.scale(width / 2 / len);
	}

	/**
	 * Concentric ring quads around {@code center} in the plane spanned by {@code u} and
	 * {@code v}, with an alpha per ring radius.
	 */
	public static void disc(VertexConsumer buffer, PoseStack.Pose pose, Vec3 cam,
							Vec3 center, Vec3 u, Vec3 v,
							float[] radii, float[] alphas,
							float cr, float cg, float cb, int sectors) {
		// Each pair of consecutive radii makes one band of sectors quads, so radii {0,1,2} with 4
		// sectors gives 8 quads. The rings are circles only when u and v are orthogonal unit
		// vectors.
		for (int ring = 0; ring < radii.length - 1; ring++) {
			for (int sector = 0; sector < sectors; sector++) {
				double angleA = Mth.TWO_PI * sector / sectors;
				double angleB = Mth.TWO_PI * (sector + 1) / sectors;
				Vec3 da = u.scale(Math.cos(angleA)).add(v.scale(Math.sin(angleA)));
				Vec3 db = u.scale(Math.cos(angleB)).add(v.scale(Math.sin(angleB)));
				quad(buffer, pose, cam,
						center.add(da.scale(radii[ring])), alphas[ring],
						center.add(da.scale(radii[ring + 1])), alphas[ring + 1],
						center.add(db.scale(radii[ring + 1])), alphas[ring + 1],
						center.add(db.scale(radii[ring])), alphas[ring],
						cr, cg, cb);
			}
		}
	}

	public static void quad(VertexConsumer buffer, PoseStack.Pose pose, Vec3 cam,
							Vec3 p1, float a1, Vec3 p2, float a2,
							Vec3 p3, float a3, Vec3 p4, float a4,
							float cr, float cg, float cb) {
		vertex(buffer, pose, cam, p1, a1, cr, cg, cb);
		vertex(buffer, pose, cam, p2, a2, cr, cg, cb);
		vertex(buffer, pose, cam, p3, a3, cr, cg, cb);
		vertex(buffer, pose, cam, p4, a4, cr, cg, cb);
	}

	public static void vertex(VertexConsumer buffer, PoseStack.Pose pose, Vec3 cam,
							  Vec3 pos, float alpha, float cr, float cg, float cb) {
		// cam is subtracted in double before the cast to float, which keeps precision far from the
		// origin. The clamp keeps alpha times light inside [0,1].
		buffer.addVertex(pose, (float) (pos.x - cam.x), (float) (pos.y - cam.y), (float) (pos.z - cam.z))
				.setColor(cr, cg, cb, Mth.clamp(alpha, 0, 1));
	}
}
