// Stand-in for Blaze3D's BindGroupLayout: a set of shader bindings (uniform blocks, samplers) a pipeline declares,
// kept by name (nothing is bound).
package com.mojang.blaze3d.pipeline;

public record BindGroupLayout(String name) {}
