package lgf.mods.ss1.client;

import lgf.mods.ss1.mixin.RenderTypeAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.TextureTransform;
import net.minecraft.resources.Identifier;

import org.joml.Vector4f;
import org.joml.Vector4fc;

/**
 * Le miroitement des cubes déformés : le glint d'armure teinté en violet, dont la
 * luminosité pulse sur l'horloge du Chronocube à la position de la caméra.
 */
public final class CubeDeformedGlint {
    private static final Identifier TEXTURE =
            Identifier.withDefaultNamespace("textures/misc/enchanted_glint_armor.png");

    /** Teinte violette appliquée au glint. */
    private static final float RED = 1.6f, GREEN = 0.5f, BLUE = 2.4f;

    /** Période de la pulsation, en millisecondes. */
    private static final long PULSE_MS = 1200L;
    /** Luminosité minimale de la pulsation. */
    private static final float PULSE_LOW = 0.6f;

    private static RenderType type;

    private CubeDeformedGlint() { }

    /** Le type de rendu du miroitement, créé à la première demande. */
    public static RenderType type() {
        if (type == null) {
            type = RenderTypeAccessor.lgfSs1$create("lgf_cube_deformed_glint",
                    RenderSetup.builder(RenderPipelines.GLINT)
                            .withTexture("Sampler0", TEXTURE)
                            .setTextureTransform(TextureTransform.ARMOR_ENTITY_GLINT_TEXTURING)
                            .createRenderSetup());
        }
        return type;
    }

    /** Seul ce type-ci reçoit la teinte pulsée ; les autres gardent leur modulateur. */
    public static Vector4fc colorModulator(RenderType rendered, Vector4fc original) {
        if (rendered != type || type == null) return original;
        double phase = cameraClock() % PULSE_MS / (double) PULSE_MS;
        float pulse = PULSE_LOW + (1f - PULSE_LOW)
                * (float) (0.5 + 0.5 * Math.sin(2 * Math.PI * phase));
        return new Vector4f(RED * pulse, GREEN * pulse, BLUE * pulse, 1f);
    }

    /** L'horloge du Chronocube à la position de la caméra. */
    private static long cameraClock() {
        return CubeTimeStop.millisAt(Minecraft.getInstance().gameRenderer.mainCamera().position());
    }
}
