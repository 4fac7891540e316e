// Stand-in for Blaze3D's ColorTargetState: how a pipeline writes its colour target (its blending, the target's
// format and which channels it writes; 0 writes none).
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.GpuFormat;

import java.util.Optional;

public record ColorTargetState(Optional<BlendFunction> blendFunction, GpuFormat format, int writeMask) {
    /** All four channels. */
    public static final int WRITE_ALL = 0b1111;

    public ColorTargetState(BlendFunction blendFunction) {
        this(Optional.of(blendFunction), GpuFormat.RGBA8_UNORM, WRITE_ALL);
    }
}
