/*
 * Adds three fields to the item feature renderer's submit and implements MythicTagged over them
 * with plain getters and setters. Mixins use these to stamp and read a variant, a sweep angle and
 * a depth tier on each submit.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.MythicTagged;
import lgf.mods.ss1.client.MythicVariant;

import net.minecraft.client.renderer.feature.ItemFeatureRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Porte variante, angle de balayage et niveau de profondeur sur le submit
 * d'item ({@code ItemFeatureRenderer.Submit}).
 */
@Mixin(ItemFeatureRenderer.Submit.class)
public class ItemSubmitMixin implements MythicTagged {

    /**
     * Defaults to NONE rather than null, so callers can test isMythic() on untagged submits
     * without a null check.
     */
    @Unique private MythicVariant lgfSs1$variant = MythicVariant.NONE;
    @Unique private float lgfSs1$sweepAngle;
    /**
     * A tier left at 0 means the depth-lift injector skips the submit.
     */
    @Unique private int lgfSs1$depthTier;

    @Override
    public void lgfSs1$setMythicVariant(MythicVariant variant) {
        this.lgfSs1$variant = variant;
    }

    @Override
    public MythicVariant lgfSs1$mythicVariant() {
        return this.lgfSs1$variant;
    }

    @Override
    public void lgfSs1$setSweepAngle(float angle) {
        this.lgfSs1$sweepAngle = angle;
    }

    @Override
    public float lgfSs1$sweepAngle() {
        return this.lgfSs1$sweepAngle;
    }

    @Override
    public void lgfSs1$setDepthTier(int tier) {
        this.lgfSs1$depthTier = tier;
    }

    @Override
    public int lgfSs1$depthTier() {
        return this.lgfSs1$depthTier;
    }
}
