package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeCreeperUnswell;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Le gonflement lu par le rendu du creeper : celui qu'impose {@link CubeCreeperUnswell}, s'il y en a un. */
@Mixin(Creeper.class)
public abstract class CubeCreeperSwellMixin {
	@Inject(method = "getSwelling", at = @At("HEAD"), cancellable = true)
	private void lgfSs1$unswell(float partialTicks, CallbackInfoReturnable<Float> cir) {
		float swelling = CubeCreeperUnswell.swelling(((Creeper) (Object) this).getId());
		if (!Float.isNaN(swelling)) cir.setReturnValue(swelling);
	}
}
