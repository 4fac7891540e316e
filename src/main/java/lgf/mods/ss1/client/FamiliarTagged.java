package lgf.mods.ss1.client;

import net.minecraft.resources.Identifier;

/**
 * Client-side mark of a familiar, carried on the slime's render state along with its pose.
 */
public interface FamiliarTagged {
    /** Team "lgf_familiar" glows in the dark (see {@link FamiliarLight}). */
    String TEAM = "lgf_familiar";

    Identifier TEXTURE = Identifier.fromNamespaceAndPath("lgf-ss1", "textures/entity/familiar.png");

    void lgfSs1$setFamiliar(boolean familiar);

    boolean lgfSs1$familiar();

    void lgfSs1$setPose(FamiliarAnimations.Pose pose);

    FamiliarAnimations.Pose lgfSs1$pose();

    /** Null unless this state is one of ours — it is the way the renderer tells a familiar apart. */
    static FamiliarAnimations.Pose poseOf(Object state) {
        return state instanceof FamiliarTagged tagged && tagged.lgfSs1$familiar() ? tagged.lgfSs1$pose() : null;
    }
}
