/*
 * Hooks the end of solid drawing in a prepared frame so that CubeDeformedLook copies the terrain
 * depth at that point.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeDeformedLook;

import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Kopioi maaston syvyyden ääriviivoja varten heti kiinteän piirron jälkeen. */
@Mixin(FeatureRenderDispatcher.PreparedFrame.class)
public abstract class FeatureRenderDispatcherMixin {
	@Inject(
		method = "executeSolid",
		at = @At("TAIL")
	)
	private void lgfSs1$terrainDepthForOutlines(CallbackInfo ci) {
		// Placed at the tail, so the copy includes everything executeSolid drew but nothing drawn
		// after it in the frame.
		CubeDeformedLook.copyTerrainDepth();
	}
}
