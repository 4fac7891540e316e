// Stand-in for Blaze3D's bind group layout: the samplers and uniforms a pipeline binds, by name.
package com.mojang.blaze3d.pipeline;

import java.util.List;

public record BindGroupLayout(List<String> entries) {}
