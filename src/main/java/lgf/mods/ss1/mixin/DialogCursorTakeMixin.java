package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import lgf.mods.ss1.client.DialogCursorMemory;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Quand le jeu libère le curseur au centre pour l'écran qui s'ouvre, celui-ci reprend plutôt la position laissée par
 * le dialogue fermé juste avant ({@link DialogCursorMemory#take}).
 */
@Mixin(MouseHandler.class)
public abstract class DialogCursorTakeMixin {
    @Shadow
    private double xpos;
    @Shadow
    private double ypos;

    @WrapOperation(method = "releaseMouse", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/platform/InputConstants;grabOrReleaseMouse(Lcom/mojang/blaze3d/platform/Window;IDD)V"))
    private void lgfSs1$cursorBack(Window window, int mode, double x, double y, Operation<Void> original) {
        double[] back = DialogCursorMemory.take();
        if (back != null) {
            xpos = back[0];
            ypos = back[1];
        }
        original.call(window, mode, xpos, ypos);
    }
}
