/*
 * Adds a quake shake to the camera after alignWithEntity has placed it for the frame.
 * CubeGhastQuake.shake fills a shared three-float buffer with yaw, pitch and vertical offsets and
 * returns whether to shake. The first two offsets are added to the current rotation, and the
 * camera is moved up by the third.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeGhastQuake;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Ravistaa kameraa ghastin maanjäristyksen aikana. */
@Mixin(Camera.class)
public abstract class CameraMixin {
	/** yaw, pitch, pystysiirto (ks. {@link CubeGhastQuake#shake}). */
	@Unique private static final float[] LGF_SS1$SHAKE = new float[3];

	@Shadow protected abstract void setRotation(float yRot, float xRot);

	@Shadow protected abstract void move(float forward, float up, float right);

	@Shadow public abstract float xRot();

	@Shadow public abstract float yRot();

	@Inject(method = "alignWithEntity(F)V", at = @At("TAIL"))
	private void lgfSs1$quake(float partialTicks, CallbackInfo ci) {
		// The one static buffer is reused on every call instead of allocating a new one each
		// frame. Its contents are used only after shake returns true.
		if (!CubeGhastQuake.shake(LGF_SS1$SHAKE)) return;
		this.setRotation(this.yRot() + LGF_SS1$SHAKE[0], this.xRot() + LGF_SS1$SHAKE[1]);
		this.move(0f, LGF_SS1$SHAKE[2], 0f);
	}
}
