// Stand-in for Blaze3D's RenderTarget: a frame buffer's size. No pixels or depth are kept: copying depth between two
// targets is recorded as a "depth" op (copy; the size copied).
package com.mojang.blaze3d.pipeline;

import standin.Recorded;

public class RenderTarget {
    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void copyDepthFrom(RenderTarget other) {
        Recorded.add("depth", "copy", other.width, other.height);
    }
}
