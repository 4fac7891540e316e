package lgf.mods.ss1.mixin;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops NotEnoughAnimations' look-at-item animation when the held items are
 * ss1 items. {@code require = 0} with {@code @Pseudo}: dormant when
 * NotEnoughAnimations is absent or renames its internals.
 */
@Pseudo
@Mixin(targets = "dev.tr7zw.notenoughanimations.animations.hands.LookAtItemAnimation", remap = false)
public class NotEnoughAnimationsHoldUpMixin {

    @Inject(method = "isValid", at = @At("HEAD"), cancellable = true, require = 0)
    private void lgfSs1$skipSs1Items(AbstractClientPlayer player, @Coerce Object data,
                                     CallbackInfoReturnable<Boolean> cir) {
        ItemStack main = player.getItemInHand(InteractionHand.MAIN_HAND);
        ItemStack off = player.getItemInHand(InteractionHand.OFF_HAND);
        // At least one ss1 item, and every other hand empty or ss1 too;
        // mixed hands keep the default behaviour.
        if ((lgfSs1$isSs1(main) || lgfSs1$isSs1(off))
                && (main.isEmpty() || lgfSs1$isSs1(main))
                && (off.isEmpty() || lgfSs1$isSs1(off)))
            cir.setReturnValue(false);
    }

    /** True for any item whose item model is in the ss1 namespace. */
    private static boolean lgfSs1$isSs1(ItemStack stack) {
        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        return model != null && "ss1".equals(model.getNamespace());
    }
}
