/*
 * Stores two floats on every living entity render state through CubeDeformedTurn.Tagged. The
 * single setter writes both at once, so flash and reveal always come from the same call.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeDeformedTurn;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Tallettaa käännöksen välähdyksen ja paljastuksen elävän olion render-tilaan. Ks. {@link CubeDeformedTurn.Tagged}.
 */
@Mixin(LivingEntityRenderState.class)
public class CubeDeformedTurnStateMixin implements CubeDeformedTurn.Tagged {
	@Unique private float lgfSs1$cubeTurnFlash;
	/**
	 * The defaults differ: flash starts at 0 and reveal at 1, and these are what a state reads
	 * before its first setCubeTurn call.
	 */
	@Unique private float lgfSs1$cubeTurnReveal = 1f;

	@Override
	public void lgfSs1$setCubeTurn(float flash, float reveal) {
		this.lgfSs1$cubeTurnFlash = flash;
		this.lgfSs1$cubeTurnReveal = reveal;
	}

	@Override
	public float lgfSs1$cubeTurnFlash() {
		return this.lgfSs1$cubeTurnFlash;
	}

	@Override
	public float lgfSs1$cubeTurnReveal() {
		return this.lgfSs1$cubeTurnReveal;
	}
}
