// Stand-in for Blaze3D's SamplerCache: one sampler per edge mode and filter.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Samplers are plain records made on demand, not GPU objects.
 */
public class SamplerCache {
    private final Map<FilterMode, GpuSampler> clampToEdge = new ConcurrentHashMap<>();
    private final Map<FilterMode, GpuSampler> repeat = new ConcurrentHashMap<>();

    public GpuSampler getRepeat(FilterMode filter) {
        return repeat.computeIfAbsent(filter, f -> new GpuSampler("repeat", f));
    }

    public GpuSampler getClampToEdge(FilterMode filter) {
        return clampToEdge.computeIfAbsent(filter, f -> new GpuSampler("clamp_to_edge", f));
    }
}
