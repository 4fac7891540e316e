/*
 * Hooks the first ItemFeatureRenderer.Submit constructed in SubmitNodeCollection.submitItem. When
 * the variant read from MythicGlint.SUBMITTING is mythic, it copies that variant, the current
 * sweep angle and the depth tier onto the submit through MythicTagged. All three values are read
 * when the submit is constructed, so the submit keeps whatever MythicGlint holds at that moment.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import lgf.mods.ss1.client.MythicGlint;
import lgf.mods.ss1.client.MythicTagged;
import lgf.mods.ss1.client.MythicVariant;

import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.feature.ItemFeatureRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 在 {@code submitItem} 新建的 Submit 上打非凡光记号：变体取自 {@link MythicGlint#SUBMITTING}，
 * 同时记下当前的扫光角度与纵深档。不发光的直接原样返回。
 */
@Mixin(SubmitNodeCollection.class)
public class SubmitNodeCollectionMixin {

    @ModifyExpressionValue(method = "submitItem",
            at = @At(value = "NEW",
                    target = "Lnet/minecraft/client/renderer/feature/ItemFeatureRenderer$Submit;",
                    ordinal = 0))
    private ItemFeatureRenderer.Submit lgfSs1$stampMythic(ItemFeatureRenderer.Submit submit) {
        // SUBMITTING.get() must return a variant, not null, because isMythic is called on it
        // directly.
        MythicVariant variant = MythicGlint.SUBMITTING.get();
        if (variant.isMythic()) {
            MythicTagged tagged = (MythicTagged) (Object) submit;
            tagged.lgfSs1$setMythicVariant(variant);
            tagged.lgfSs1$setSweepAngle(MythicGlint.SWEEP_ANGLE_TL.get().floatValue());
            tagged.lgfSs1$setDepthTier(MythicGlint.DEPTH_TIER.get().intValue());
        }
        return submit;
    }
}
