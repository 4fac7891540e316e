/*
 * Attaches a quaternion to each living entity render state through CubeSpiderTagged. The setter
 * stores the given reference and does not make a copy.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeSpiderTagged;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Tallettaa hämähäkin käännöksen elävän olion render-tilaan. Ks. {@link CubeSpiderTagged}. */
@Mixin(LivingEntityRenderState.class)
public class CubeSpiderRenderStateMixin implements CubeSpiderTagged {
	/**
	 * Null until first set; the getter then returns null.
	 */
	@Unique private Quaternionf lgfSs1$spiderTurn;

	@Override
	public void lgfSs1$setSpiderTurn(Quaternionf turn) {
		this.lgfSs1$spiderTurn = turn;
	}

	@Override
	public Quaternionf lgfSs1$spiderTurn() {
		return this.lgfSs1$spiderTurn;
	}
}
