/*
 * Lets ContainerPreview replace the vanilla tooltip of container screens. At the head of
 * extractTooltip, the hook hands ContainerPreview the screen, the graphics target, the cursor
 * position, the hovered slot and the stack carried on the cursor. A true result cancels the
 * vanilla tooltip draw, and a false one lets it run as usual.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.ContainerPreview;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Antaa {@link ContainerPreview}:n korvata vanillan tooltipin, kun se piirtää oman näkymänsä. */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenPreviewMixin {
	/**
	 * Shadows the screen's hovered slot; it is null when the cursor is over no slot and is passed
	 * on as null.
	 */
	@Shadow
	protected @Nullable Slot hoveredSlot;

	@Shadow @Final protected AbstractContainerMenu menu;

	@Inject(method = "extractTooltip", at = @At("HEAD"), cancellable = true)
	private void lgfSs1$lockedPreview(GuiGraphicsExtractor graphics, int mouseX, int mouseY, CallbackInfo ci) {
		// The (Screen) (Object) cast is needed because the mixin class does not itself extend
		// Screen; at runtime this is the target AbstractContainerScreen.
		if (ContainerPreview.extractTooltip(
			(Screen) (Object) this,
			graphics,
			mouseX,
			mouseY,
			this.hoveredSlot,
			this.menu.getCarried()
		)) {
			ci.cancel();
		}
	}
}
