/*
 * At the head of every item cooldown overlay draw, CubeSpellBar may draw its own veil for the
 * stack at x, y. A true return cancels the vanilla overlay.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeSpellBar;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Korvaa vanillan esineen jäähypeitteen, kun {@link CubeSpellBar} piirtää omansa. */
@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsExtractorMixin {
	@Inject(
		method = "itemCooldown",
		at = @At("HEAD"),
		cancellable = true
	)
	private void lgfSs1$diamondVeil(ItemStack stack, int x, int y, CallbackInfo ci) {
		// The double cast turns the mixin instance into the target class at runtime, so it can be
		// passed on as the graphics target.
		if (CubeSpellBar.drawDiamondVeil((GuiGraphicsExtractor) (Object) this, stack, x, y)) ci.cancel();
	}
}
