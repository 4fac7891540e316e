/*
 * Stores a ground depth on each ghast's render state at the end of extraction, so the later render
 * pass can read it from the state alone. The value comes from CubeGhastWalk.groundDepth, which
 * gets both the entity and the already filled state.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeGhastWalk;
import lgf.mods.ss1.client.CubeGhastWalker;

import net.minecraft.client.renderer.entity.GhastRenderer;
import net.minecraft.client.renderer.entity.state.GhastRenderState;
import net.minecraft.world.entity.monster.Ghast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Asettaa ghastin maaetäisyyden render-tilaan sen poiminnan lopuksi. Ks. {@link CubeGhastWalk#groundDepth}. */
@Mixin(GhastRenderer.class)
public abstract class CubeGhastRendererMixin {
	/**
	 * TAIL means every vanilla field on the state is set before groundDepth reads it. The cast
	 * assumes GhastRenderState implements CubeGhastWalker and throws ClassCastException otherwise.
	 */
	@Inject(
		method = "extractRenderState(Lnet/minecraft/world/entity/monster/Ghast;Lnet/minecraft/client/renderer/entity/state/GhastRenderState;F)V",
		at = @At("TAIL")
	)
	private void lgfSs1$groundDepth(Ghast ghast, GhastRenderState state, float partialTicks, CallbackInfo ci) {
		((CubeGhastWalker) state).lgfSs1$setGroundDepth(CubeGhastWalk.groundDepth(ghast, state));
	}
}
