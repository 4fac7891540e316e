// Stand-in for Blaze3D's GpuSampler: how a texture is sampled (edge mode and filter); nothing is sampled here.
package com.mojang.blaze3d.textures;

public record GpuSampler(String addressMode, FilterMode filter) {}
