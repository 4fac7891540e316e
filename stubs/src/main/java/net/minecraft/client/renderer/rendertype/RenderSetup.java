// Stand-in for Minecraft's RenderSetup: what a render type draws with: its pipeline, its texture when it has one,
// and the transform of its texture coordinates. The sampler, layering, output target, outline and lightmap/overlay
// choices are taken but not kept: nothing is rasterized here.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record RenderSetup(RenderPipeline pipeline, Identifier texture, TextureTransform textureTransform) {
    public static RenderSetupBuilder builder(RenderPipeline pipeline) {
        return new RenderSetupBuilder(pipeline);
    }

    public enum OutlineProperty {
        NONE,
        IS_OUTLINE,
        AFFECTS_OUTLINE
    }

    public static final class RenderSetupBuilder {
        private final RenderPipeline pipeline;
        private Identifier texture;
        private TextureTransform textureTransform = TextureTransform.DEFAULT_TEXTURING;

        RenderSetupBuilder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderSetupBuilder withTexture(String sampler, Identifier texture) {
            // Only one texture is kept: a second call replaces the first, where the game keeps one
            // texture per sampler name.
            this.texture = texture;
            return this;
        }

        public RenderSetupBuilder withTexture(String sampler, Identifier texture, Supplier<GpuSampler> samplerState) {
            return withTexture(sampler, texture);
        }

        public RenderSetupBuilder setTextureTransform(TextureTransform textureTransform) {
            this.textureTransform = textureTransform;
            return this;
        }

        public RenderSetupBuilder setLayeringTransform(LayeringTransform layeringTransform) {
            return this;
        }

        public RenderSetupBuilder setOutputTarget(OutputTarget outputTarget) {
            return this;
        }

        public RenderSetupBuilder setOutline(OutlineProperty outline) {
            return this;
        }

        public RenderSetupBuilder useLightmap() {
            return this;
        }

        public RenderSetupBuilder useOverlay() {
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline, texture, textureTransform);
        }
    }
}
