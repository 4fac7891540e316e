/*
 * Reposes the ghast model's tentacles after vanilla setupAnim. It passes the shadowed tentacle
 * array, the render state and the ground depth stored on that state by GhastRenderStateMixin to
 * CubeGhastWalk.pose.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeGhastWalk;
import lgf.mods.ss1.client.CubeGhastWalker;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.ghast.GhastModel;
import net.minecraft.client.renderer.entity.state.GhastRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Asettaa ghastin lonkerot maaetäisyyden mukaiseen kävelyasentoon. Ks. {@link CubeGhastWalk}. */
@Mixin(GhastModel.class)
public class GhastModelMixin {
	@Shadow @Final private ModelPart[] tentacles;

	@Inject(
		method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/GhastRenderState;)V",
		at = @At("TAIL")
	)
	private void lgfSs1$walk(GhastRenderState state, CallbackInfo ci) {
		// Runs at the tail, so vanilla has already set the tentacle animation and CubeGhastWalk
		// can overwrite it. The depth is NaN when none was set, and pose receives it unchanged.
		CubeGhastWalk.pose(this.tentacles, ((CubeGhastWalker) state).lgfSs1$groundDepth(), state);
	}
}
