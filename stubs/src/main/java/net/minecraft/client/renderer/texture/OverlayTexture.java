// Stand-in for Minecraft's OverlayTexture: the hurt and flash overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No red hurt tint, no white flash: u 0, v 10. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}
}
