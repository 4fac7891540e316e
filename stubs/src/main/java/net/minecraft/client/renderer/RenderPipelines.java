// Stand-in for Minecraft's RenderPipelines: the game's pipelines and snippets, and the registration of a mod's
// own pipeline (recorded by its location as a "pipeline" op; nothing is compiled).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

import standin.Recorded;

/**
 * Each built-in pipeline below goes through register as the class loads. So the first use of
 * RenderPipelines records nine pipeline ops, in field order, before any op for a mod's pipeline.
 */
public final class RenderPipelines {
    public static final RenderPipeline.Snippet MATRICES_FOG_SNIPPET = new RenderPipeline.Snippet(null, null);
    public static final RenderPipeline.Snippet GLOBALS_SNIPPET = new RenderPipeline.Snippet(null, null);
    public static final RenderPipeline.Snippet ENTITY_SNIPPET = new RenderPipeline.Snippet("core/entity", "core/entity");
    public static final RenderPipeline.Snippet OUTLINE_SNIPPET =
            new RenderPipeline.Snippet("core/rendertype_outline", "core/rendertype_outline");

    public static final RenderPipeline GUI = register(RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(Identifier.parse("pipeline/gui"))
            .withVertexShader("core/gui").withFragmentShader("core/gui").build());
    public static final RenderPipeline GUI_TEXTURED = register(RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(Identifier.parse("pipeline/gui_textured"))
            .withVertexShader("core/position_tex_color").withFragmentShader("core/position_tex_color").build());
    public static final RenderPipeline DEBUG_QUADS = register(RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(Identifier.parse("pipeline/debug_quads"))
            .withVertexShader("core/position_color").withFragmentShader("core/position_color").build());
    public static final RenderPipeline ENTITY_CUTOUT = register(RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(Identifier.parse("pipeline/entity_cutout"))
            .withVertexShader("core/entity").withFragmentShader("core/entity").build());
    public static final RenderPipeline ENTITY_TRANSLUCENT = register(RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(Identifier.parse("pipeline/entity_translucent"))
            .withVertexShader("core/entity").withFragmentShader("core/entity").build());

    public static final RenderPipeline ENTITY_CUTOUT_NO_CULL = register(RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation(Identifier.parse("pipeline/entity_cutout_no_cull")).withCull(false).build());
    public static final RenderPipeline EYES = register(RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(Identifier.parse("pipeline/eyes"))
            .withVertexShader("core/entity").withFragmentShader("core/entity").build());
    public static final RenderPipeline GLINT = register(RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(Identifier.parse("pipeline/glint"))
            .withVertexShader("core/glint").withFragmentShader("core/glint").build());
    public static final RenderPipeline OUTLINE_CULL = register(RenderPipeline.builder(OUTLINE_SNIPPET)
            .withLocation(Identifier.parse("pipeline/outline_cull")).build());

    private RenderPipelines() {}

    /**
     * Only records the location and hands back the same pipeline. Unlike the game, which also
     * keeps each registered pipeline in a lookup by location, nothing is stored here.
     */
    public static RenderPipeline register(RenderPipeline pipeline) {
        Recorded.add("pipeline", pipeline.getLocation().toString());
        return pipeline;
    }
}
