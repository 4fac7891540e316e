/*
 * Lets CubeFlash change each frame's fog after the game has computed it but before the game writes
 * it to its fog buffer, so the edited values are the ones that get uploaded.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import lgf.mods.ss1.client.CubeFlash;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The flash's and the pocket's fog (see {@link CubeFlash#applyFog}), once the game has set up the frame's fog. */
@Mixin(FogRenderer.class)
public abstract class CubeFlashFogMixin {
	@Inject(
		method = "setupFog",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/fog/FogRenderer;updateBuffer(Lnet/minecraft/client/renderer/fog/FogData;)V")
	)
	private void lgfSs1$cubeFog(Camera camera, int renderDistanceInChunks, DeltaTracker deltaTracker, float darkenWorldAmount,
			ClientLevel level, CallbackInfoReturnable<Vector4f> cir, @Local FogData fog) {
		// Render distance arrives in chunks, and times 16 gives blocks, so 12 chunks become 192.
		CubeFlash.applyFog(fog, renderDistanceInChunks * 16);
	}
}
