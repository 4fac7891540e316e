// Stand-in for Minecraft's RenderSetup: what a render type draws with (its pipeline, and a texture when it has one).
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record RenderSetup(RenderPipeline pipeline, Identifier texture) {
    public static RenderSetupBuilder builder(RenderPipeline pipeline) {
        return new RenderSetupBuilder(pipeline);
    }

    public static final class RenderSetupBuilder {
        private final RenderPipeline pipeline;
        private Identifier texture;

        RenderSetupBuilder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderSetupBuilder withTexture(String sampler, Identifier texture) {
            this.texture = texture;
            return this;
        }

        /** The texture, sampled with the given sampler (the stand-in samples nothing). */
        public RenderSetupBuilder withTexture(String sampler, Identifier texture, Supplier<GpuSampler> samplerSupplier) {
            return withTexture(sampler, texture);
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline, texture);
        }
    }
}
