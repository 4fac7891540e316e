// Stand-in for Blaze3D's GpuFormat: the texel format of a colour target.
package com.mojang.blaze3d;

public enum GpuFormat {
    RGBA8_UNORM
}
