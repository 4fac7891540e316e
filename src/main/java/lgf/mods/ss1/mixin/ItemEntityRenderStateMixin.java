package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.MythicTagged;
import lgf.mods.ss1.client.MythicVariant;

import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Porte la variante mythique sur l'état de rendu item-entity ; l'angle de
 * balayage et le niveau de profondeur n'y sont pas conservés.
 */
@Mixin(ItemEntityRenderState.class)
public class ItemEntityRenderStateMixin implements MythicTagged {

    @Unique private MythicVariant lgfSs1$variant = MythicVariant.NONE;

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
    }

    @Override
    public float lgfSs1$sweepAngle() {
        return 0f;
    }

    @Override
    public void lgfSs1$setDepthTier(int tier) {
    }

    @Override
    public int lgfSs1$depthTier() {
        return 0;
    }
}
