// Stand-in for Minecraft's BindGroupLayouts: the game's bind group layouts that pipelines add.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.BindGroupLayout;

import java.util.List;

public final class BindGroupLayouts {
    public static final BindGroupLayout SAMPLER1 = new BindGroupLayout(List.of("Sampler1"));

    private BindGroupLayouts() {}
}
