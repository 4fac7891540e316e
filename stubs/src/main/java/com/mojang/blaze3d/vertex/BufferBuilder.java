// Stand-in for Blaze3D's BufferBuilder: the buffer of one render type; each vertex is recorded as a "vertex" op
// named after the render type, with its position (camera-relative) and colour (0..1): x, y, z, r, g, b, a.
package com.mojang.blaze3d.vertex;

import standin.Recorded;

public class BufferBuilder implements VertexConsumer {
    private final String renderType;
    private double[] vertex;
    private int vertices;

    public BufferBuilder(String renderType) {
        this.renderType = renderType;
    }

    /** How many vertices went in. */
    public int vertices() {
        return vertices;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertex = new double[]{x, y, z, 1, 1, 1, 1};
        vertices++;
        Recorded.add("vertex", renderType, vertex);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        vertex[3] = red / 255.0;
        vertex[4] = green / 255.0;
        vertex[5] = blue / 255.0;
        vertex[6] = alpha / 255.0;
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer setLineWidth(float width) {
        return this;
    }
}
