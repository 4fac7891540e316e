// Stand-in for Minecraft's RenderTypes: the game's render types that the mod draws with.
package net.minecraft.client.renderer.rendertype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final RenderType DEBUG_QUADS = RenderType.create("debug_quads",
            RenderSetup.builder(RenderPipelines.DEBUG_QUADS).createRenderSetup());
    private static final Map<Identifier, RenderType> ENTITY_TRANSLUCENT = new HashMap<>();
    private static final Map<Identifier, RenderType> ENTITY_CUTOUT = new HashMap<>();

    private RenderTypes() {}

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    public static RenderType entityCutout(Identifier texture) {
        return ENTITY_CUTOUT.computeIfAbsent(texture, t -> RenderType.create("entity_cutout",
                RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT).withTexture("Sampler0", t).createRenderSetup()));
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, t -> RenderType.create("entity_translucent",
                RenderSetup.builder(RenderPipelines.ENTITY_TRANSLUCENT).withTexture("Sampler0", t).createRenderSetup()));
    }
}
