// Stand-in for Minecraft's LightCoordsUtil: packed block and sky light (block << 4 | sky << 20). The stand-in
// level has no light engine and no block gives light: open sky everywhere, no block light.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public final class LightCoordsUtil {
    private static final int SKY = 15;
    private static final int BLOCK = 0;

    private LightCoordsUtil() {}

    public static int getLightCoords(BlockAndTintGetter level, BlockPos pos) {
        return BLOCK << 4 | SKY << 20;
    }

    /** At least the emission, in both block and sky light. */
    public static int lightCoordsWithEmission(int lightCoords, int emission) {
        if (emission == 0) return lightCoords;
        int sky = Math.max(lightCoords >> 20 & 15, emission);
        int block = Math.max(lightCoords >> 4 & 15, emission);
        return block << 4 | sky << 20;
    }
}
