/*
 * Replaces the vanilla advancements screen with RenownAdvancementsScreen at the one point where
 * screens are set, so every path that opens it is covered without hooking each one.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.RenownAdvancementsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Wherever the game opens the advancements screen (its key, the pause menu), the renown one opens instead. */
@Mixin(Gui.class)
public abstract class GuiAdvancementsMixin {
    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen lgfSs1$renownScreen(Screen screen) {
        // The exact class match lets null (closing a screen) and any subclass pass through
        // unchanged. The new screen is built from the connection's advancements, which assumes a
        // connection exists.
        return screen != null && screen.getClass() == AdvancementsScreen.class
                ? new RenownAdvancementsScreen(Minecraft.getInstance().getConnection().getAdvancements()) : screen;
    }
}
