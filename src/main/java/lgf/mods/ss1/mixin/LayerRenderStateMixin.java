package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.MythicGlint;
import lgf.mods.ss1.client.MythicTagged;
import lgf.mods.ss1.client.MythicVariant;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the mythic tag to each item layer, then flags the layer being submitted
 * through {@link MythicGlint} so that layer's glint can be redirected.
 */
@Mixin(ItemStackRenderState.LayerRenderState.class)
public class LayerRenderStateMixin implements MythicTagged {

    /**
     * Starts as NONE so an untagged layer is non-mythic; submit calls isMythic on this, so the
     * setter must not be given null.
     */
    @Unique
    private MythicVariant lgfSs1$variant = MythicVariant.NONE;
    @Unique
    private float lgfSs1$sweepAngle;
    @Unique
    private int lgfSs1$depthTier;

    @Override
    public void lgfSs1$setMythicVariant(MythicVariant variant) {
        lgfSs1$variant = variant;
    }

    @Override
    public MythicVariant lgfSs1$mythicVariant() {
        return lgfSs1$variant;
    }

    @Override
    public void lgfSs1$setSweepAngle(float angle) {
        lgfSs1$sweepAngle = angle;
    }

    @Override
    public float lgfSs1$sweepAngle() {
        return lgfSs1$sweepAngle;
    }

    @Override
    public void lgfSs1$setDepthTier(int tier) {
        lgfSs1$depthTier = tier;
    }

    @Override
    public int lgfSs1$depthTier() {
        return lgfSs1$depthTier;
    }

    @Inject(method = "submit", at = @At("HEAD"))
    private void lgfSs1$armMythic(CallbackInfo ci) {
        if (lgfSs1$variant.isMythic()) {
            // These values are published only for the span of this layer's submit and are cleared
            // again on return.
            MythicGlint.SUBMITTING.set(lgfSs1$variant);
            MythicGlint.SWEEP_ANGLE_TL.set(lgfSs1$sweepAngle);
            MythicGlint.DEPTH_TIER.set(lgfSs1$depthTier);
        } else {
            // A non-mythic layer clears the values explicitly, so it cannot inherit values left by
            // an earlier mythic layer.
            lgfSs1$clearMythicGlint();
        }
    }

    @Inject(method = "submit", at = @At("RETURN"))
    private void lgfSs1$disarmMythic(CallbackInfo ci) {
        // RETURN fires only on a normal return; if submit throws, the values stay until the next
        // layer's HEAD clears or overwrites them.
        lgfSs1$clearMythicGlint();
    }

    @Unique
    private static void lgfSs1$clearMythicGlint() {
        // Same neutral values as the per-layer fields after clear().
        MythicGlint.SUBMITTING.set(MythicVariant.NONE);
        MythicGlint.SWEEP_ANGLE_TL.set(0F);
        MythicGlint.DEPTH_TIER.set(0);
    }

    /**
     * The render layer object is REUSED across items (pooled). Without resetting,
     * a non-mythic item picks up the tag from the previous mythic item and gets a
     * sparkle. Reset at the end of {@code clear()} for a clean slate every time.
     */
    @Inject(method = "clear", at = @At("TAIL"))
    private void lgfSs1$resetMythic(CallbackInfo ci) {
        // Runs after vanilla clear() has finished, so every reuse of the layer starts untagged.
        lgfSs1$variant = MythicVariant.NONE;
        lgfSs1$sweepAngle = 0F;
        lgfSs1$depthTier = 0;
    }
}
