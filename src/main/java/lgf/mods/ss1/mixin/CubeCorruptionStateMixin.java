/*
 * Adds an int tint slot to every living entity render state through CubeCorruption.Tagged, with a
 * plain getter and setter.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeCorruption;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Tallettaa korruptiotinttauksen elävän olion render-tilaan; -1 tarkoittaa ei tinttausta. Ks.
 * {@link CubeCorruption}.
 */
@Mixin(LivingEntityRenderState.class)
public class CubeCorruptionStateMixin implements CubeCorruption.Tagged {
	/**
	 * Starts at -1, so a state nobody has tagged reads as untinted rather than as a zero tint.
	 */
	@Unique private int lgfSs1$cubeCorruption = -1;

	@Override
	public void lgfSs1$setCubeCorruption(int tint) {
		this.lgfSs1$cubeCorruption = tint;
	}

	@Override
	public int lgfSs1$cubeCorruption() {
		return this.lgfSs1$cubeCorruption;
	}
}
