/*
 * Intercepts client menu-screen creation so menus that CubeSpellShowcase matches by type and title
 * open its screen instead of the registered one.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeSpellShowcase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MenuScreens.class)
public abstract class MenuScreensMixin {
    /**
     * Injected at the head and cancellable, so a match can replace the whole creation while other
     * menus fall through to the normal path.
     */
    @Inject(method = "create", at = @At("HEAD"), cancellable = true)
    private static <T extends AbstractContainerMenu> void lgfSs1$spellShowcase(MenuType<T> type,
            Minecraft minecraft, int containerId, Component title, CallbackInfo ci) {
        // Without a local player there is no inventory to build from, so normal handling
        // continues.
        if (minecraft.player == null || !CubeSpellShowcase.matches(type, title))
            return;
        var screen = CubeSpellShowcase.create(containerId, minecraft.player.getInventory(), title);
        // The player's open container becomes the new screen's menu, which carries the container
        // id the server sent.
        minecraft.player.containerMenu = screen.getMenu();
        minecraft.gui.setScreen(screen);
        // Cancelling stops the normal create from building and showing a second screen.
        ci.cancel();
    }
}
