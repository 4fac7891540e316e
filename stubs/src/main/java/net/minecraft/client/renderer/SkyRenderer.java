// Stand-in for Minecraft's SkyRenderer: extracts the sky for the frame from the time of day (the stand-in level's
// day follows its game time; it has no weather).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

public class SkyRenderer {
    public void extractRenderState(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state) {
        double day = ((level.getGameTime() + partialTicks) / 24000.0 - 0.25) % 1.0;
        if (day < 0) day += 1.0;
        float timeOfDay = (float) (day * 2.0 + (0.5 - Math.cos(day * Math.PI) / 2.0)) / 3.0F;
        float cos = Mth.cos(timeOfDay * Mth.TWO_PI);
        float night = Mth.clamp(1.0F - (cos * 2.0F + 0.25F), 0.0F, 1.0F);
        state.rainBrightness = 1.0F;
        state.starBrightness = night * night * 0.5F;
        state.sunriseAndSunsetColor = 0;
        if (cos >= -0.4F && cos <= 0.4F) {
            float g = cos / 0.4F * 0.5F + 0.5F;
            float alpha = 1.0F - (1.0F - Mth.sin(g * Mth.PI)) * 0.99F;
            state.sunriseAndSunsetColor = ARGB.colorFromFloat(alpha * alpha, g * 0.3F + 0.7F, g * g * 0.7F + 0.2F, 0.2F);
        }
    }
}
