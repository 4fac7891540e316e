// Stand-in for Minecraft's OverlayTexture: the hurt and flash overlay coordinates (u: white flash 0..15, v: 3 for
// the red hurt tint, 10 for none).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No red hurt tint, no white flash: u 0, v 10. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}

    public static int u(float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15.0F);
    }

    public static int v(boolean hurt) {
        return hurt ? 3 : 10;
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
