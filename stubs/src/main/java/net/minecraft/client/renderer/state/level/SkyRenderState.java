// Stand-in for Minecraft's SkyRenderState: the sky as extracted for this frame.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    public float rainBrightness;
    public float starBrightness;
    /** ARGB; its alpha is how strongly the sunrise or sunset shows. */
    public int sunriseAndSunsetColor;
}
