/*
 * Routes accountSimpleStack to accountStack for non-empty, undamaged, unenchanted stacks whose
 * ITEM_MODEL component is in the ss1 namespace, then cancels the vanilla body. Every other stack
 * falls through to vanilla.
 */
package lgf.mods.ss1.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 物品模型在 {@code ss1} 命名空间下、且非空、未损坏、未附魔的物品，
 * 在 {@code accountSimpleStack} 中改走 {@code accountStack} 记账。
 */
@Mixin(StackedItemContents.class)
public abstract class StackedItemContentsMixin {

    @Inject(method = "accountSimpleStack", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$accountSs1Items(ItemStack stack, CallbackInfo ci) {
        if (stack.isEmpty() || stack.isDamaged() || stack.isEnchanted()) {
            return;  // 其余情况交给原版逻辑
        }
        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        if (model == null || !"ss1".equals(model.getNamespace())) {
            return;  // 非 ss1 物品模型，保持原版逻辑
        }
        ((StackedItemContents) (Object) this).accountStack(stack);
        ci.cancel();
    }
}
