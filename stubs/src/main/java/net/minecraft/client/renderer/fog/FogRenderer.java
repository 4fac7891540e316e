// Stand-in for Minecraft's FogRenderer: sets up each frame's fog from the render distance and the level's fog
// colour, then writes it for the shaders (here: a "fog" op: start, end, sky end, cloud end, r, g, b, a).
package net.minecraft.client.renderer.fog;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

import org.joml.Vector4f;

import standin.Recorded;

public class FogRenderer {
    /** Clear weather's fog colour by day (the plains'); the stand-in has no biomes or weather. */
    private static final int CLEAR_FOG_COLOR = 0xC0D8FF;

    /**
     * Camera, tick delta and level are ignored, so water, lava, blindness, weather and biome
     * colour never change the fog here as they do in the game.
     */
    public Vector4f setupFog(Camera camera, int renderDistanceInChunks, DeltaTracker deltaTracker, float darkenWorldAmount, ClientLevel level) {
        float renderDistanceInBlocks = renderDistanceInChunks * 16;
        FogData fog = new FogData();
        fog.color.set((CLEAR_FOG_COLOR >> 16 & 0xFF) / 255.0F * (1.0F - darkenWorldAmount),
                (CLEAR_FOG_COLOR >> 8 & 0xFF) / 255.0F * (1.0F - darkenWorldAmount),
                (CLEAR_FOG_COLOR & 0xFF) / 255.0F * (1.0F - darkenWorldAmount), 1.0F);
        fog.environmentalStart = renderDistanceInBlocks - Mth.clamp(renderDistanceInBlocks / 10.0F, 4.0F, 64.0F);
        fog.environmentalEnd = renderDistanceInBlocks;
        fog.skyEnd = renderDistanceInBlocks;
        fog.cloudEnd = renderDistanceInBlocks;
        this.updateBuffer(fog);
        return fog.color;
    }

    private void updateBuffer(FogData fog) {
        Recorded.add("fog", "fog", fog.environmentalStart, fog.environmentalEnd, fog.skyEnd, fog.cloudEnd,
                fog.color.x(), fog.color.y(), fog.color.z(), fog.color.w());
    }
}
