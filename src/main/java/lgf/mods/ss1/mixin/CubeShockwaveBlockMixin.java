/*
 * While a shockwave is being watched, each server-confirmed block change on the client is reported
 * to CubeShockwave just before the level stores the new state.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeShockwave;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Iskuaallon aikana palvelimen muuttama palikka välähtää: kutsu ennen uuden tilan asettamista. Ks. {@link CubeShockwave}. */
@Mixin(ClientLevel.class)
public abstract class CubeShockwaveBlockMixin {
	/**
	 * HEAD means the level still holds the old block at pos when onBlockChanged runs, with the
	 * incoming state passed alongside it.
	 */
	@Inject(method = "setServerVerifiedBlockState", at = @At("HEAD"))
	private void lgfSs1$waveFlash(BlockPos pos, BlockState state, int flags, CallbackInfo ci) {
		// Outside a wave, this check is the only work added to each block update.
		if (CubeShockwave.watching()) {
			CubeShockwave.onBlockChanged((ClientLevel) (Object) this, pos, state);
		}
	}
}
