// Stand-in for Blaze3D's RenderSystem: the sampler cache, the dynamic uniforms and the kind of projection the frame
// is drawing with (the level pass and the hand in perspective, the GUI orthographic).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.ProjectionType;

import net.minecraft.client.renderer.DynamicUniforms;

public final class RenderSystem {
    private static final SamplerCache SAMPLER_CACHE = new SamplerCache();
    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
    private static ProjectionType projectionType = ProjectionType.PERSPECTIVE;

    private RenderSystem() {}

    public static SamplerCache getSamplerCache() {
        return SAMPLER_CACHE;
    }

    public static DynamicUniforms getDynamicUniforms() {
        return DYNAMIC_UNIFORMS;
    }

    public static ProjectionType getProjectionType() {
        return projectionType;
    }

    /** The host's side: the game renderer switches between the level's and the GUI's projection. */
    public static void setProjectionType(ProjectionType type) {
        projectionType = type;
    }
}
