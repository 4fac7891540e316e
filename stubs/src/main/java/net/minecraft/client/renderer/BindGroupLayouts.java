// Stand-in for Minecraft's BindGroupLayouts: the game's shader binding sets that pipelines declare.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.BindGroupLayout;

public final class BindGroupLayouts {
    public static final BindGroupLayout MATRICES_PROJECTION = new BindGroupLayout("matrices_projection");
    public static final BindGroupLayout SAMPLER0 = new BindGroupLayout("sampler0");
    public static final BindGroupLayout SAMPLER1 = new BindGroupLayout("sampler1");

    private BindGroupLayouts() {}
}
