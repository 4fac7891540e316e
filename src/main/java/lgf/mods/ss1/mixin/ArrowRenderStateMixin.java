/*
 * Adds one boolean flag to arrow render states through CubeArrowTagged. The flag starts false and
 * holds whatever the last setter call stored.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeArrowTagged;

import net.minecraft.client.renderer.entity.state.ArrowRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Tallettaa nuolen render-tilaan kuutioleiman. Ks. {@link CubeArrowTagged}. */
@Mixin(ArrowRenderState.class)
public class ArrowRenderStateMixin implements CubeArrowTagged {
	@Unique private boolean lgfSs1$cubeArrow;

	@Override
	public void lgfSs1$setCubeArrow(boolean violet) {
		this.lgfSs1$cubeArrow = violet;
	}

	@Override
	public boolean lgfSs1$cubeArrow() {
		return this.lgfSs1$cubeArrow;
	}
}
