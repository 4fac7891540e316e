package lgf.mods.ss1.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.joml.Vector4fc;

/**
 * Glowing cage effect: a few orbiting embers around the caught mob and a flat ring of rotating ray
 * cards just above the floor, all full-bright and tinted with the star palette.
 */
public final class CageEffects {
    /** Plain white source; the renderer multiplies it by the per-vertex star palette. */
    private static final Identifier WHITE_TEXTURE =
            Identifier.withDefaultNamespace("textures/misc/lgf_white.png");
    private static final float INNER_H = 0.225F;
    private static final float FREE_R = 0.071875F;
    private static RenderType type;

    private CageEffects() {}

    public static RenderType renderType() {
        if (type == null) {
            type = RenderTypes.eyes(WHITE_TEXTURE);
        }
        return type;
    }

    /**
     * Three embers orbit the mob at varying heights; six ray cards on alternating 30° segments turn
     * slowly on the floor with a pulsing alpha.
     */
    public static void render(
            PoseStack poseStack, SubmitNodeCollector collector, float mobRadius, float mobHeight) {
        final Vector4fc tint = MythicGlint.starTint();
        final float t = Util.getMillis() % 1_000_000L / 1_000F;
        // Ember orbit hugs the mob, capped so it stays inside the cage.
        final float r = Math.min(mobRadius + 0.02F, 0.066125F);
        collector.submitCustomGeometry(
                poseStack,
                renderType(),
                (pose, buffer) -> {
                    // Three embers spaced a third of a turn apart, bobbing up and down the mob's height.
                    for (int i = 0; i < 3; i++) {
                        final float a = t * 1.2F + i * 2.0943952F;
                        final float h = mobHeight * (0.45F + 0.35F * Mth.sin(t * 1.7F + i * 2.1F));
                        ember(buffer, pose, Mth.cos(a) * r, h, Mth.sin(a) * r, 0.014F, tint, 1F);
                    }

                    final float innerR = 0.03953125F;
                    final float rayR = 0.06325F;
                    for (int seg = 0; seg < 12; seg += 2) {
                        final float pulse = 0.55F + 0.25F * Mth.sin(t * 3F + seg);
                        final float a0 = -t * 0.7F + seg * 0.5235988F;
                        final float a1 = a0 + 0.5235988F;
                        quad(
                                buffer,
                                pose,
                                tint,
                                Mth.cos(a0) * innerR,
                                0.004F,
                                Mth.sin(a0) * innerR,
                                pulse,
                                Mth.cos(a0) * rayR,
                                0.004F,
                                Mth.sin(a0) * rayR,
                                pulse,
                                Mth.cos(a1) * rayR,
                                0.004F,
                                Mth.sin(a1) * rayR,
                                pulse,
                                Mth.cos(a1) * innerR,
                                0.004F,
                                Mth.sin(a1) * innerR,
                                pulse);
                    }
                });
    }

    private static void ember(
            VertexConsumer buffer,
            PoseStack.Pose pose,
            float x,
            float y,
            float z,
            float size,
            Vector4fc tint,
            float alpha) {
        quad(
                buffer,
                pose,
                tint,
                x - size,
                y - size,
                z,
                alpha,
                x + size,
                y - size,
                z,
                alpha,
                x + size,
                y + size,
                z,
                alpha,
                x - size,
                y + size,
                z,
                alpha);
        // A second perpendicular card makes the point readable from other angles.
        quad(
                buffer,
                pose,
                tint,
                x,
                y - size,
                z - size,
                alpha,
                x,
                y - size,
                z + size,
                alpha,
                x,
                y + size,
                z + size,
                alpha,
                x,
                y + size,
                z - size,
                alpha);
    }

    /** Emits the quad in both windings so it is visible from either side. */
    private static void quad(
            VertexConsumer buffer,
            PoseStack.Pose pose,
            Vector4fc tint,
            float ax,
            float ay,
            float az,
            float aa,
            float bx,
            float by,
            float bz,
            float ba,
            float cx,
            float cy,
            float cz,
            float ca,
            float dx,
            float dy,
            float dz,
            float da) {
        vertex(buffer, pose, ax, ay, az, tint, aa);
        vertex(buffer, pose, bx, by, bz, tint, ba);
        vertex(buffer, pose, cx, cy, cz, tint, ca);
        vertex(buffer, pose, dx, dy, dz, tint, da);
        vertex(buffer, pose, dx, dy, dz, tint, da);
        vertex(buffer, pose, cx, cy, cz, tint, ca);
        vertex(buffer, pose, bx, by, bz, tint, ba);
        vertex(buffer, pose, ax, ay, az, tint, aa);
    }

    private static void vertex(
            VertexConsumer buffer,
            PoseStack.Pose pose,
            float x,
            float y,
            float z,
            Vector4fc tint,
            float a) {
        buffer.addVertex(pose, x, y, z)
                .setColor(tint.x(), tint.y(), tint.z(), a)
                .setUv(0.5F, 0.5F)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0xF000F0)
                .setNormal(pose, 0F, 1F, 0F);
    }
}
