/*
 * Both hooks only ask Zoom and change what the renderer returns or skips, so every choice about
 * how far to zoom and when to hide the hand is made in that class.
 */
package lgf.mods.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import lgf.mods.core.client.Zoom;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Zoom's share of the frame: the scene's and the hand's fields of view, and the hand hidden once zoomed in. */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @ModifyReturnValue(method = "getFov", at = @At("RETURN"))
    private float lgfCore$zoomFov(float fov, @Local(argsOnly = true) boolean useFovSetting) {
        return useFovSetting ? Zoom.applyFov(fov) : Zoom.applyHandFov(fov);
    }

    /**
     * Cancelling at HEAD skips the whole hand pass for that frame, so no part of the held item is
     * drawn while Zoom asks for it hidden.
     */
    @Inject(method = "renderItemInHand", at = @At("HEAD"), cancellable = true)
    private void lgfCore$hideHand(Camera camera, float partialTicks, CallbackInfo ci) {
        if (Zoom.hidesHand()) ci.cancel();
    }
}
