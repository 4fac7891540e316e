// Stand-in for Blaze3D's BlendFunction: a pipeline's colour blending, kept by name (nothing is blended).
package com.mojang.blaze3d.pipeline;

public record BlendFunction(String name) {
    /** Additive: source times alpha plus the destination. */
    public static final BlendFunction LIGHTNING = new BlendFunction("lightning");
    /** Over: source times alpha plus the destination times one minus alpha. */
    public static final BlendFunction TRANSLUCENT = new BlendFunction("translucent");
}
