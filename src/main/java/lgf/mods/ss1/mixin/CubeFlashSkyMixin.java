package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeFlash;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The flash's and the pocket's dimmed sky (see {@link CubeFlash#dimSky}), once the game has extracted the sky. */
@Mixin(SkyRenderer.class)
public abstract class CubeFlashSkyMixin {
	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void lgfSs1$cubeSky(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state, CallbackInfo ci) {
		CubeFlash.dimSky(state);
	}
}
