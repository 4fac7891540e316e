// Stand-in for Minecraft's ARGB: colours packed as 0xAARRGGBB.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    public static int as8BitChannel(float value) {
        return Mth.clamp((int) (value * 255.0F), 0, 255);
    }

    public static int color(int alpha, int rgb) {
        return alpha << 24 | rgb & 0xFFFFFF;
    }

    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(as8BitChannel(alpha), as8BitChannel(red), as8BitChannel(green), as8BitChannel(blue));
    }

    public static int alpha(int color) {
        return color >>> 24;
    }

    public static int red(int color) {
        return color >> 16 & 0xFF;
    }

    public static int green(int color) {
        return color >> 8 & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    /** Channel by channel, each product over 255; white (-1) leaves the other colour as it is. */
    public static int multiply(int a, int b) {
        if (a == -1) return b;
        if (b == -1) return a;
        return color(alpha(a) * alpha(b) / 255, red(a) * red(b) / 255, green(a) * green(b) / 255, blue(a) * blue(b) / 255);
    }

    /** Channel by channel, straight on the sRGB values. */
    public static int srgbLerp(float delta, int from, int to) {
        return color(lerp(delta, alpha(from), alpha(to)), lerp(delta, red(from), red(to)), lerp(delta, green(from), green(to)), lerp(delta, blue(from), blue(to)));
    }

    private static int lerp(float delta, int from, int to) {
        return from + Mth.floor(delta * (to - from));
    }
}
