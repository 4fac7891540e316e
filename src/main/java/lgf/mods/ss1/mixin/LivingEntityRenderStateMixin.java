/*
 * Adds fields and accessors to the living-entity render state so values worked out when the
 * renderer extracts state from an entity reach the later submit step, which reads them back
 * through the tag interfaces. Each setter only stores and each getter only returns, so every field
 * holds whatever the extract step last wrote for this state object.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeDeformedTagged;
import lgf.mods.ss1.client.MountTagged;
import lgf.mods.ss1.client.SceneTagged;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Adds per-entity tags to {@link LivingEntityRenderState}: the cube-deformed
 * flags, the mythic-mount flag and the scene-animation marker.
 */
@Mixin(LivingEntityRenderState.class)
public class LivingEntityRenderStateMixin
        implements MountTagged, SceneTagged, CubeDeformedTagged {

    @Unique private boolean lgfSs1$cubeDeformed;
    /** Computed on the EXTRACT thread from the entity (no client-world reads
     *  at submit time). */
    @Unique private boolean lgfSs1$cubeFlickeredOff;
    /**
     * Set from the entity's team during extraction and read at submit time to decide whether the
     * two mount glint passes are added.
     */
    @Unique private boolean lgfSs1$mythicMount;
    @Unique private Animation lgfSs1$sceneAnimation;

    @Override
    public void lgfSs1$setCubeDeformed(boolean deformed) { lgfSs1$cubeDeformed = deformed; }

    @Override
    public boolean lgfSs1$cubeDeformed() { return lgfSs1$cubeDeformed; }

    @Override
    public void lgfSs1$setCubeFlickeredOff(boolean flickeredOff) { lgfSs1$cubeFlickeredOff = flickeredOff; }

    @Override
    public boolean lgfSs1$cubeFlickeredOff() { return lgfSs1$cubeFlickeredOff; }

    @Override
    public void lgfSs1$setMythicMount(boolean mythic) { lgfSs1$mythicMount = mythic; }

    @Override
    public boolean lgfSs1$mythicMount() { return lgfSs1$mythicMount; }

    // SceneTagged, on the same state
    @Unique private float lgfSs1$sceneElapsed = Float.NaN;

    /**
     * Animation and elapsed time are written in one call so a reader never pairs an animation with
     * another one's elapsed time; elapsed stays NaN until the first call.
     */
    @Override
    public void lgfSs1$setSceneAnimation(Animation animation, float elapsed) {
        lgfSs1$sceneAnimation = animation;
        lgfSs1$sceneElapsed = elapsed;
    }

    @Override
    public Animation lgfSs1$sceneAnimation() { return lgfSs1$sceneAnimation; }

    @Override
    public float lgfSs1$sceneElapsed() { return lgfSs1$sceneElapsed; }
}
