// Stand-in for Blaze3D's RenderPipeline: shaders and fixed state under a location; the stand-in keeps them by
// name (nothing is compiled or drawn).
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location, String vertexShader, String fragmentShader,
        ColorTargetState colorTargetState, VertexFormat vertexFormat, PrimitiveTopology primitiveTopology,
        DepthStencilState depthStencilState, boolean cull, List<BindGroupLayout> bindGroupLayouts) {

    public Identifier getLocation() {
        return location;
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) snippet.applyTo(builder);
        return builder;
    }

    /** Shared settings that several pipelines start from. */
    public record Snippet(String vertexShader, String fragmentShader) {
        void applyTo(Builder builder) {
            if (vertexShader != null) builder.withVertexShader(vertexShader);
            if (fragmentShader != null) builder.withFragmentShader(fragmentShader);
        }
    }

    public static final class Builder {
        private Identifier location;
        private String vertexShader;
        private String fragmentShader;
        private ColorTargetState colorTargetState;
        private VertexFormat vertexFormat;
        private PrimitiveTopology primitiveTopology;
        private DepthStencilState depthStencilState;
        private boolean cull = true;
        private final List<BindGroupLayout> bindGroupLayouts = new ArrayList<>();

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(String shader) {
            this.vertexShader = shader;
            return this;
        }

        public Builder withFragmentShader(String shader) {
            this.fragmentShader = shader;
            return this;
        }

        public Builder withColorTargetState(ColorTargetState state) {
            this.colorTargetState = state;
            return this;
        }

        public Builder withVertexBinding(int binding, VertexFormat format) {
            this.vertexFormat = format;
            return this;
        }

        public Builder withPrimitiveTopology(PrimitiveTopology topology) {
            this.primitiveTopology = topology;
            return this;
        }

        public Builder withDepthStencilState(DepthStencilState state) {
            this.depthStencilState = state;
            return this;
        }

        /** Shader defines are not kept: nothing compiles the shaders here. */
        public Builder withShaderDefine(String name, float value) {
            return this;
        }

        public Builder withBindGroupLayout(BindGroupLayout layout) {
            bindGroupLayouts.add(layout);
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        /**
         * Only a missing location throws in this stub, and the other components can stay null; the
         * game's builder also throws when a shader or the vertex format is missing.
         */
        public RenderPipeline build() {
            if (location == null) throw new IllegalStateException("A render pipeline needs a location");
            return new RenderPipeline(location, vertexShader, fragmentShader, colorTargetState, vertexFormat,
                    primitiveTopology, depthStencilState, cull, List.copyOf(bindGroupLayouts));
        }
    }
}
