/*
 * Routes the attack key through CubeSpellBar before vanilla handles it. A click can be taken over
 * as a cast, and holding the key can be kept from hitting or mining.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeSpellBar;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hyökkäysnäppäin loitsu kädessä: painallus loitsii, pito ei lyö eikä louhi. Ks. {@link CubeSpellBar}. */
@Mixin(Minecraft.class)
public abstract class CubeSpellAttackMixin {
	@Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
	private void lgfSs1$castSpell(CallbackInfoReturnable<Boolean> cir) {
		// When CubeSpellBar consumes the click, startAttack returns false at once and vanilla's
		// attack code is skipped.
		if (CubeSpellBar.onAttackClick((Minecraft) (Object) this)) cir.setReturnValue(false);
	}

	@Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
	private void lgfSs1$holdSpell(boolean down, CallbackInfo ci) {
		// Cancelling skips vanilla's held-key handling for this call, whatever the value of down.
		if (CubeSpellBar.onAttackHeld((Minecraft) (Object) this, down)) ci.cancel();
	}
}
