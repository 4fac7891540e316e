// Stand-in for Blaze3D's SamplerCache: one sampler per address mode and filter, made on first use.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.EnumMap;
import java.util.Map;

public class SamplerCache {
    private final Map<FilterMode, GpuSampler> repeat = new EnumMap<>(FilterMode.class);

    public GpuSampler getRepeat(FilterMode filter) {
        return repeat.computeIfAbsent(filter, f -> new GpuSampler(true, f));
    }
}
