/*
 * Forces Player.isSweepAttack to return false when the vanilla check allowed a sweep and
 * CubeLegacyCombat.active() holds. In every other case the vanilla result passes through
 * unchanged.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeLegacyCombat;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在 {@link CubeLegacyCombat#active()} 为真时关掉横扫判定；平时一切照旧。
 */
@Mixin(Player.class)
public abstract class PlayerSweepMixin {

    @Inject(method = "isSweepAttack", at = @At("RETURN"), cancellable = true)
    private void lgf$noSweep(boolean fullStrength, boolean critical, boolean knockback,
            CallbackInfoReturnable<Boolean> cir) {
        // The vanilla result is tested first, so active() is only consulted when a sweep would
        // otherwise happen.
        if (cir.getReturnValueZ() && CubeLegacyCombat.active()) {
            cir.setReturnValue(false);
        }
    }
}
