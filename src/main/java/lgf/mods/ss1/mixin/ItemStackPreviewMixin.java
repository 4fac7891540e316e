/*
 * Hooks two ItemStack tooltip paths for container previews. getTooltipImage is cancelled at its
 * head whenever ContainerPreview supplies an image, and that image is returned in place of
 * vanilla's. A null image leaves vanilla untouched. addToTooltip is cancelled only for the
 * container component, and only when ContainerPreview says its list is hidden; other components
 * still write their lines.
 */
package lgf.mods.ss1.mixin;

import java.util.Optional;
import java.util.function.Consumer;

import lgf.mods.ss1.client.ContainerPreview;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Aperçu du contenu des conteneurs : l'image de {@link ContainerPreview}
 * remplace l'image de tooltip, et la liste vanilla du contenu est masquée
 * quand l'aperçu la remplace.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackPreviewMixin {

    @Inject(method = "getTooltipImage", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$containerPreview(
            CallbackInfoReturnable<Optional<TooltipComponent>> cir) {
        TooltipComponent image = ContainerPreview.image((ItemStack) (Object) this);
        if (image != null) {
            // Setting a return value on a cancellable callback ends getTooltipImage immediately
            // with this image.
            cir.setReturnValue(Optional.of(image));
        }
    }

    /** Liste vanilla du contenu masquée quand l'aperçu la remplace. */
    @Inject(
            method = "addToTooltip",
            at = @At("HEAD"),
            cancellable = true)
    private void lgfSs1$hideContainerList(
            DataComponentType<?> type,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> consumer,
            TooltipFlag flag,
            CallbackInfo ci) {
        // Data component types are registry singletons, so a reference comparison identifies the
        // container component.
        if (type == DataComponents.CONTAINER
                && ContainerPreview.hidesVanillaList((ItemStack) (Object) this)) {
            ci.cancel();
        }
    }
}
