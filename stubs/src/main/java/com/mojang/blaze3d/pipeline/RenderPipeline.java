// Stand-in for Blaze3D's RenderPipeline: a named way of drawing (shaders and state are not stood in).
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public class RenderPipeline {
    private final Identifier location;

    public RenderPipeline(Identifier location) {
        this.location = location;
    }
}
