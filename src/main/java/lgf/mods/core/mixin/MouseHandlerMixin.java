/*
 * Zoom supplies a turn multiplier and a per-scroll answer; the handler's own work before these two
 * points runs unchanged.
 */
package lgf.mods.core.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import lgf.mods.core.client.Zoom;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Zoom's share of the mouse: slower turning while zoomed, and the wheel retuning the zoom instead of the hotbar. */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
    /**
     * Wrapping the call to turn scales the yaw and pitch deltas the handler has already computed,
     * so Zoom's factor comes on top of the normal sensitivity.
     */
    @WrapOperation(method = "turnPlayer", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/player/LocalPlayer;turn(DD)V"))
    private void lgfCore$zoomSensitivity(LocalPlayer player, double yRot, double xRot, Operation<Void> original) {
        double scale = Zoom.mouseScale();
        // For example, a scale of 0.25 turns a yaw delta of 40 into 10.
        original.call(player, yRot * scale, xRot * scale);
    }

    /**
     * The hook sits just before the hotbar slot is set, so the wheel reaches Zoom only when it
     * would move the hotbar; cancelling here leaves the selected slot as it was.
     */
    @Inject(method = "onScroll", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Inventory;setSelectedSlot(I)V"), cancellable = true)
    private void lgfCore$zoomScroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
        if (Zoom.scroll(yOffset)) ci.cancel();
    }
}
