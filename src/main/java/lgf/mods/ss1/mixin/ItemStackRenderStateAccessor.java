/*
 * Exposes the private layer array and active layer count of an item render state. The two are read
 * together because only the first count entries of the array are live.
 */
package lgf.mods.ss1.mixin;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accès aux couches de l'état de rendu d'item. */
@Mixin(ItemStackRenderState.class)
public interface ItemStackRenderStateAccessor {

    @Accessor("layers")
    ItemStackRenderState.LayerRenderState[]
            lgfSs1$layers();

    @Accessor("activeLayerCount")
    int lgfSs1$activeLayerCount();
}
