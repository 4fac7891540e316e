/*
 * Records the cursor position when a dialog screen closes. DialogCursorTakeMixin later reads it
 * back through DialogCursorMemory.take when the game releases the mouse.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import lgf.mods.ss1.client.DialogCursorMemory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Un écran de dialogue qui se ferme laisse la position du curseur à {@link DialogCursorMemory}. */
@Mixin(Gui.class)
public abstract class DialogCursorRememberMixin {
    /**
     * Wraps the old screen's removed() call inside setScreen, the point where the closing screen
     * is still known.
     */
    @WrapOperation(method = "setScreen", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/Screen;removed()V"))
    private void lgfSs1$rememberCursor(Screen closing, Operation<Void> original) {
        // Only DialogScreen instances, of any type argument, are recorded; every other screen
        // passes straight through.
        if (closing instanceof DialogScreen<?>) {
            var mouse = Minecraft.getInstance().mouseHandler;
            DialogCursorMemory.remember(mouse.xpos(), mouse.ypos());
        }
        // The original removed() always runs, whether or not a position was recorded.
        original.call(closing);
    }
}
