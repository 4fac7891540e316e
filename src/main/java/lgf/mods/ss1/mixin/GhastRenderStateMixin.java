/*
 * Adds a float ground depth to ghast render states through CubeGhastWalker, with a plain getter
 * and setter.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeGhastWalker;

import net.minecraft.client.renderer.entity.state.GhastRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Lisää ghastin maaetäisyyden render-tilaan; NaN tarkoittaa, ettei etäisyyttä ole asetettu. */
@Mixin(GhastRenderState.class)
public class GhastRenderStateMixin implements CubeGhastWalker {
	/**
	 * The NaN default lets readers tell an unset depth from a real distance of zero. Test for it
	 * with Float.isNaN, because NaN never equals itself.
	 */
	@Unique private float lgfSs1$groundDepth = Float.NaN;

	@Override
	public void lgfSs1$setGroundDepth(float depth) {
		this.lgfSs1$groundDepth = depth;
	}

	@Override
	public float lgfSs1$groundDepth() {
		return this.lgfSs1$groundDepth;
	}
}
