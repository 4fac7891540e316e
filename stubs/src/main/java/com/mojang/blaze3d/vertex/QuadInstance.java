// Stand-in for Blaze3D's QuadInstance: what one drawing of a baked quad adds to it (tint colour, light and overlay).
package com.mojang.blaze3d.vertex;

public record QuadInstance(int color, int lightCoords, int overlayCoords) {}
