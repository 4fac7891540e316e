/*
 * Makes TickRateManager.isEntityFrozen return true, before vanilla runs, for a client-side entity
 * that CubeTimeStop.holds while CubeTimeStop.active() is true. In every other case the vanilla
 * check decides.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeTimeStop;

import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 时间泡：{@link CubeTimeStop} 激活时，客户端上被它留住的实体视为冻结。
 */
@Mixin(TickRateManager.class)
public abstract class TickRateManagerMixin {
    @Inject(method = "isEntityFrozen", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$timeBubble(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // The active and client-side checks come first, so holds is only called on the client
        // during an active stop.
        if (CubeTimeStop.active()
                && entity.level().isClientSide()
                && CubeTimeStop.holds(entity)) {
            cir.setReturnValue(true);
        }
    }
}
