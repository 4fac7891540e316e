package lgf.mods.ss1.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

/**
 * La posture d'une émote, fondue par-dessus la pose courante du modèle.
 *
 * Suit {@link SceneTagged.Animation} : une émote à venir s'ajoute ici.
 */
public final class SceneAnimations {

    /** Le bras levé sur le côté. */
    private static final float ARM_SIDE_UP = 2.2F;

    private SceneAnimations() {}

    /** Durée en tics. */
    public static int duration(SceneTagged.Animation animation) {
        return switch (animation) {
            case SALUT -> 58;
            case HOURRA -> 60;
            case RIRE -> 84;
        };
    }

    public static void apply(HumanoidModel<?> model, HumanoidRenderState state,
            SceneTagged.Animation animation, float elapsed) {
        if (elapsed < 0.0F || elapsed > duration(animation)) {
            return;
        }
        switch (animation) {
            case SALUT -> salut(model, elapsed);
            case HOURRA -> hourra(model, elapsed);
            case RIRE -> rire(model, state, elapsed);
        }
    }

    // ===== Poids : fondu à l'entrée, maintien, fondu à la sortie ==========

    /** Monte en smoothstep sur [0, in], plein milieu, descend sur [total-out, total]. */
    private static float weight(float t, float in, float total, float out) {
        if (t < in) {
            return smooth(t / in);
        }
        if (t > total - out) {
            return smooth((total - t) / out);
        }
        return 1.0F;
    }

    private static float smooth(float x) {
        x = Mth.clamp(x, 0.0F, 1.0F);
        return x * x * (3.0F - 2.0F * x);
    }

    /** Interpole x/y/z de la pose courante vers la cible, le long du poids w. */
    private static void blend(ModelPart part, float x, float y, float z, float w) {
        part.xRot = Mth.lerp(w, part.xRot, x);
        part.yRot = Mth.lerp(w, part.yRot, y);
        part.zRot = Mth.lerp(w, part.zRot, z);
    }

    // ===== SALUT : bonjour du bras droit ==================================

    private static void salut(HumanoidModel<?> model, float t) {
        float w = weight(t, 9, 58, 11);
        float loop = Mth.clamp((t - 9) / 36.0F, 0.0F, 1.0F);
        // Oscillations du bras, plus amples au milieu du geste.
        float wave = Mth.sin(loop * Mth.PI * 3.0F) * Mth.sin(loop * Mth.PI);
        blend(model.rightArm, 0.0F, 0.0F, -(ARM_SIDE_UP + wave * 0.3F), w);
        // La tête suit légèrement le mouvement du bras.
        model.head.yRot += -wave * 0.12F * w;
        model.head.zRot += wave * 0.05F * w;
    }

    // ===== HOURRA : les deux bras dressés, qui pompent =====================

    private static void hourra(HumanoidModel<?> model, float t) {
        float w = weight(t, 8, 60, 12);
        float loop = Mth.clamp((t - 8) / 36.0F, 0.0F, 1.0F);
        // Pompage léger des bras.
        float pump = Mth.sin(loop * Mth.PI * 3.0F) * Mth.sin(loop * Mth.PI);
        blend(model.rightArm, 0.0F, 0.0F, -(2.3F + pump * 0.25F), w);
        blend(model.leftArm, 0.0F, 0.0F, 2.3F + pump * 0.25F, w);
        // Corps qui s'étire un peu, la tête remonte.
        model.body.xRot = Mth.lerp(w, model.body.xRot, -0.08F);
        model.head.xRot = Mth.lerp(w, model.head.xRot, -0.35F + pump * 0.08F);
    }

    // ===== RIRE : la tête secouée, le poids du corps en avant ==============

    private static void rire(HumanoidModel<?> model, HumanoidRenderState state, float t) {
        float w = weight(t, 7, 84, 14);
        float loop = Mth.clamp((t - 7) / 63.0F, 0.0F, 1.0F);
        // Six battements dont l'ampleur s'estompe vers la fin.
        float beat = Math.abs(Mth.sin(loop * Mth.PI * 6.0F)) * (1.0F - loop * 0.5F);
        // On garde le regard existant, dont le xRot est en degrés.
        float lookDown = state.xRot * Mth.DEG_TO_RAD;
        model.head.xRot = Mth.lerp(w, model.head.xRot, lookDown + 0.12F + beat * 0.22F);
        // Le corps penché en avant sous le rire.
        model.body.xRot = Mth.lerp(w, model.body.xRot, 0.14F + beat * 0.1F);
        // Les bras ramenés devant, le gauche battant avec le rire.
        blend(model.rightArm, -1.05F, -0.65F, -0.12F, w);
        blend(model.leftArm, -0.15F - beat * 0.45F, 0.0F, 0.14F, w);
    }
}
