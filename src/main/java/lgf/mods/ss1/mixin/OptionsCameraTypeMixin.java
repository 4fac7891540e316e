/*
 * Blocks camera-type changes that CubeFirstPerson refuses, at the setter itself, so every caller
 * of setCameraType is covered.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeFirstPerson;

import net.minecraft.client.CameraType;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Refuses a camera-type switch (F5) that {@link CubeFirstPerson} holds back. */
@Mixin(Options.class)
public abstract class OptionsCameraTypeMixin {
	@Inject(method = "setCameraType", at = @At("HEAD"), cancellable = true)
	private void lgfSs1$holdFirstPerson(CameraType type, CallbackInfo ci) {
		// Cancelling at HEAD leaves the current camera type unchanged.
		if (CubeFirstPerson.refuses(type)) ci.cancel();
	}
}
