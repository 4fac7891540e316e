// Stand-in for Blaze3D's VertexConsumer: a vertex, then its attributes; the defaults apply a pose, write a whole
// vertex at once, or a baked quad's four vertices.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.joml.Vector3f;

/**
 * This stub has fewer members than Blaze3D's interface, which also has overloads such as addVertex
 * taking a bare Matrix4f.
 */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setColor(int argb);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    VertexConsumer setLineWidth(float width);

    default void addVertex(float x, float y, float z, int color, float u, float v, int overlayCoords, int lightCoords,
            float nx, float ny, float nz) {
        addVertex(x, y, z);
        setColor(color);
        setUv(u, v);
        setOverlay(overlayCoords);
        setLight(lightCoords);
        setNormal(nx, ny, nz);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f at = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(at.x(), at.y(), at.z());
    }

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    default VertexConsumer setLight(int lightCoords) {
        return setUv2(lightCoords & 0xFFFF, lightCoords >> 16 & 0xFFFF);
    }

    default VertexConsumer setOverlay(int overlayCoords) {
        return setUv1(overlayCoords & 0xFFFF, overlayCoords >> 16 & 0xFFFF);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f normal = pose.transformNormal(x, y, z, new Vector3f());
        return setNormal(normal.x(), normal.y(), normal.z());
    }

    /** The quad's four corners under the pose, tinted, lit and overlaid as the instance says. */
    default void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {
        Vector3f normal = pose.transformNormal(quad.direction().getStepX(), quad.direction().getStepY(),
                quad.direction().getStepZ(), new Vector3f());
        for (int i = 0; i < 4; i++) {
            Vector3f at = pose.pose().transformPosition(quad.position(i).x(), quad.position(i).y(), quad.position(i).z(), new Vector3f());
            addVertex(at.x(), at.y(), at.z(), instance.color(), UVPair.unpackU(quad.packedUV(i)), UVPair.unpackV(quad.packedUV(i)),
                    instance.overlayCoords(), instance.lightCoords(), normal.x(), normal.y(), normal.z());
        }
    }
}
