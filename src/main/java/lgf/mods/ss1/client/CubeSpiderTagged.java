package lgf.mods.ss1.client;

import org.joml.Quaternionf;

/**
 * Carries one spider body's pose turn from extraction into the model layer.
 *
 * <p>Implemented by {@link net.minecraft.client.renderer.entity.state.LivingEntityRenderState};
 * extracted by {@link CubeSpiderLook}, applied by the spider model layer.
 */
public interface CubeSpiderTagged {

    /**
     * Stores this frame's pose turn ({@code null} = no turn).
     *
     * @param turn the turn, or {@code null}.
     */
    void lgfSs1$setSpiderTurn(Quaternionf turn);

    /**
     * The pose turn (applied above the yaw flip).
     *
     * @return the turn, or {@code null} if none.
     */
    Quaternionf lgfSs1$spiderTurn();
}
