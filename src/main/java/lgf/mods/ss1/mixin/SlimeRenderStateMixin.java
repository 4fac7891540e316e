/*
 * Adds per-render-state storage to SlimeRenderState for two mod interfaces: a familiar flag with
 * its FamiliarAnimations pose, and a split progress. All accessors are plain setters and getters
 * with no checks. Each value stays as last set until it is set again.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeSplitTagged;
import lgf.mods.ss1.client.FamiliarAnimations;
import lgf.mods.ss1.client.FamiliarTagged;

import net.minecraft.client.renderer.entity.state.SlimeRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * 给 Slime 的 render state 暴露 lgf 的标记与状态——见 {@link FamiliarTagged}、{@link CubeSplitTagged}。
 */
@Mixin(SlimeRenderState.class)
public class SlimeRenderStateMixin implements FamiliarTagged, CubeSplitTagged {

    // --- FamiliarTagged ---
    @Unique private boolean lgfSs1$familiar;
    /**
     * Stays null until setPose is called, so readers of lgfSs1$pose must allow for no pose.
     */
    @Unique private FamiliarAnimations.Pose lgfSs1$pose;

    @Override
    public void lgfSs1$setFamiliar(boolean familiar) {
        this.lgfSs1$familiar = familiar;
    }

    @Override
    public boolean lgfSs1$familiar() {
        return this.lgfSs1$familiar;
    }

    @Override
    public void lgfSs1$setPose(FamiliarAnimations.Pose pose) {
        this.lgfSs1$pose = pose;
    }

    @Override
    public FamiliarAnimations.Pose lgfSs1$pose() {
        return this.lgfSs1$pose;
    }

    // --- CubeSplitTagged：分裂进度，NaN 表示不分裂 ---
    @Unique private float lgfSs1$split = Float.NaN;

    @Override
    public void lgfSs1$setSplit(float split) {
        // Stored unchecked: SlimeSplitRendererMixin treats NaN as off and passes any other value
        // to CubeSlimeSplit.halves.
        this.lgfSs1$split = split;
    }

    @Override
    public float lgfSs1$split() {
        return this.lgfSs1$split;
    }
}
