// Stand-in for Blaze3D's ColorTargetState: how a pipeline writes its colour target (its blending).
package com.mojang.blaze3d.pipeline;

import java.util.Optional;

public record ColorTargetState(Optional<BlendFunction> blendFunction) {
    public ColorTargetState(BlendFunction blendFunction) {
        this(Optional.of(blendFunction));
    }
}
