// Stand-in for Blaze3D's RenderTarget: a frame buffer's size. No pixels or depth are kept, so copying depth between
// two targets changes nothing here.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void copyDepthFrom(RenderTarget other) {}
}
