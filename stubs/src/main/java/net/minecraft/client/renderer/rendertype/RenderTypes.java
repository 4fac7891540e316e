// Stand-in for Minecraft's RenderTypes: the game's render types that the mod and the stand-in's renderers draw with.
package net.minecraft.client.renderer.rendertype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final RenderType DEBUG_QUADS = RenderType.create("debug_quads",
            RenderSetup.builder(RenderPipelines.DEBUG_QUADS).createRenderSetup());
    /**
     * This glint and the entity glint have no texture transform here, though the game scrolls
     * both; only the armour glint gets one.
     */
    private static final RenderType GLINT = RenderType.create("glint", RenderSetup.builder(RenderPipelines.GLINT)
            .withTexture("Sampler0", Identifier.withDefaultNamespace("textures/misc/enchanted_glint_item.png")).createRenderSetup());
    private static final RenderType ENTITY_GLINT = RenderType.create("entity_glint", RenderSetup.builder(RenderPipelines.GLINT)
            .withTexture("Sampler0", Identifier.withDefaultNamespace("textures/misc/enchanted_glint_item.png")).createRenderSetup());
    private static final RenderType ARMOR_ENTITY_GLINT = RenderType.create("armor_entity_glint", RenderSetup.builder(RenderPipelines.GLINT)
            .withTexture("Sampler0", Identifier.withDefaultNamespace("textures/misc/enchanted_glint_armor.png"))
            .setTextureTransform(TextureTransform.ARMOR_ENTITY_GLINT_TEXTURING).createRenderSetup());
    private static final Map<Identifier, RenderType> ENTITY_TRANSLUCENT = new HashMap<>();
    private static final Map<Identifier, RenderType> ENTITY_CUTOUT = new HashMap<>();
    private static final Map<Identifier, RenderType> ARMOR_CUTOUT_NO_CULL = new HashMap<>();
    private static final Map<Identifier, RenderType> ENTITY_CUTOUT_NO_CULL = new HashMap<>();
    private static final Map<Identifier, RenderType> EYES = new HashMap<>();
    private static final Map<Identifier, RenderType> OUTLINE = new HashMap<>();
    private static final Map<Identifier, RenderType> ITEM_ENTITY_TRANSLUCENT_CULL = new HashMap<>();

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

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> RenderType.create("entity_cutout_no_cull",
                RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT_NO_CULL).withTexture("Sampler0", t).createRenderSetup()));
    }

    public static RenderType eyes(Identifier texture) {
        return EYES.computeIfAbsent(texture, t -> RenderType.create("eyes",
                RenderSetup.builder(RenderPipelines.EYES).withTexture("Sampler0", t).createRenderSetup()));
    }

    public static RenderType outline(Identifier texture) {
        return OUTLINE.computeIfAbsent(texture, t -> RenderType.create("outline",
                RenderSetup.builder(RenderPipelines.OUTLINE_CULL).withTexture("Sampler0", t).createRenderSetup()));
    }

    public static RenderType itemEntityTranslucentCull(Identifier texture) {
        // This uses the entity translucent pipeline, not the game's own item entity translucent
        // cull pipeline.
        return ITEM_ENTITY_TRANSLUCENT_CULL.computeIfAbsent(texture, t -> RenderType.create("item_entity_translucent_cull",
                RenderSetup.builder(RenderPipelines.ENTITY_TRANSLUCENT).withTexture("Sampler0", t).createRenderSetup()));
    }

    public static RenderType armorCutoutNoCull(Identifier texture) {
        // The armour type borrows the entity cutout no cull pipeline here, where the game has a
        // separate armour pipeline.
        return ARMOR_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> RenderType.create("armor_cutout_no_cull",
                RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT_NO_CULL).withTexture("Sampler0", t).createRenderSetup()));
    }

    /** The foil drawn over a model (a shield, ...). */
    public static RenderType entityGlint() {
        return ENTITY_GLINT;
    }

    /** The foil drawn over worn armour. */
    public static RenderType armorEntityGlint() {
        return ARMOR_ENTITY_GLINT;
    }

    /** The foil drawn over an item's quads. */
    public static RenderType glint() {
        return GLINT;
    }
}
