/*
 * Runs after vanilla has appended an item's model layers. For mythic stacks it marks the render
 * state animated, forces standard foil on every active layer, and stamps each layer through
 * MythicTagged with the variant, the held sweep angle and a depth tier. For the modifier variant
 * outside the GUI, it also attaches a captured tag to the render state.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CapturedTagged;
import lgf.mods.ss1.client.MythicCapturedDisplay;
import lgf.mods.ss1.client.MythicGlint;
import lgf.mods.ss1.client.MythicTagged;
import lgf.mods.ss1.client.MythicVariant;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Items mythiques : glint forcé sur toutes les couches actives, marqué de
 * la variante, de l'angle de balayage et du niveau de profondeur de chaque
 * couche.
 */
@Mixin(ItemModelResolver.class)
public class ItemModelResolverMixin {

    @Inject(method = "appendItemLayers", at = @At("TAIL"))
    private void lgfSs1$mythicGlint(
            ItemStackRenderState output,
            ItemStack item,
            ItemDisplayContext displayContext,
            Level level,
            ItemOwner owner,
            int seed,
            CallbackInfo ci) {
        MythicVariant variant = MythicVariant.of(item);
        if (!variant.isMythic()) {
            return;
        }
        output.setAnimated();
        // The angle is computed once per stack and display context, so all layers of the item
        // share it.
        float angle = MythicGlint.heldAngle(item, displayContext);
        var active = ((ItemStackRenderStateAccessor) output).lgfSs1$layers();
        // Only the first activeLayerCount entries of the layers array are live; slots beyond that
        // count are not touched.
        int count = ((ItemStackRenderStateAccessor) output).lgfSs1$activeLayerCount();
        for (int i = 0; i < count; i++) {
            active[i].setFoilType(ItemStackRenderState.FoilType.STANDARD);
            MythicTagged tag = (MythicTagged) active[i];
            tag.lgfSs1$setMythicVariant(variant);
            tag.lgfSs1$setSweepAngle(angle);
            // Tiers follow layer order: with three layers they are 0, 1 and 2, so the first layer
            // stays put and each later layer gets a larger tier.
            tag.lgfSs1$setDepthTier(count > 1 ? i : 0);
        }
        // Hors GUI : l'étiquette capturée du modificateur accompagne l'état
        // de rendu, pour être dessinée à son submit
        if (variant == MythicVariant.MYTHIC_MODIFIER
                && displayContext != ItemDisplayContext.GUI) {
            ((CapturedTagged) output)
                    .lgfSs1$setCapturedTag(MythicCapturedDisplay.capturedTag(item));
        }
    }
}
