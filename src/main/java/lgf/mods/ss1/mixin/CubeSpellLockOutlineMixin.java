/*
 * Hooks entity render-state extraction so that any entity CubeSpellLock reports as locked is drawn
 * with CubeSpellLock's outline color.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeSpellLock;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lukitut oliot saavat oman ääriviivavärinsä. Ks. {@link CubeSpellLock}. */
@Mixin(EntityRenderer.class)
public abstract class CubeSpellLockOutlineMixin {
	/**
	 * TAIL runs after the method body, so this color replaces any outline color the method
	 * assigned and is not overwritten afterwards.
	 */
	@Inject(
		method = "extractRenderState",
		at = @At("TAIL")
	)
	private void lgfSs1$spellLockOutline(Entity entity, EntityRenderState state, float partialTicks, CallbackInfo ci) {
		// Entities that are not locked keep the color the renderer set.
		if (CubeSpellLock.isLocked(entity)) state.outlineColor = CubeSpellLock.OUTLINE_COLOR;
	}
}
