/*
 * Routes hotbar drawing through CubeSpellBar. Each blitSprite call inside extractItemHotbar is
 * wrapped so that CubeSpellBar can draw its own sprite instead, with vanilla as the fallback when
 * it declines. Around each slot draw, a head hook sets a hotbar-slot flag and a return hook clears
 * it, so CubeSpellBar can tell during that call that it is inside a hotbar slot. A tail hook then
 * draws spell cooldowns over the slot using the client font.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import lgf.mods.ss1.client.CubeSpellBar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Antaa {@link CubeSpellBar}:n piirtää hotbarin spritet ja loitsujen jäähyt hotbar-slotteihin.
 */
@Mixin(Hud.class)
public abstract class HudMixin {
	/** Vanillan sprite piirretään vain, jos CubeSpellBar ei piirtänyt omaansa. */
	@WrapOperation(
		method = "extractItemHotbar",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"
		)
	)
	private void lgfSs1$diamondBar(
		GuiGraphicsExtractor graphics,
		RenderPipeline pipeline,
		Identifier sprite,
		int x,
		int y,
		int width,
		int height,
		Operation<Void> original
	) {
		// Width and height are not passed to CubeSpellBar; only the vanilla call receives them.
		if (!CubeSpellBar.drawHotbarSprite(graphics, pipeline, sprite, x, y)) {
			original.call(graphics, pipeline, sprite, x, y, width, height);
		}
	}

	/** Merkitsee hotbar-slotin piirron alun; slotEnd merkitsee lopun. */
	@Inject(
		method = "extractSlot",
		at = @At("HEAD")
	)
	private void lgfSs1$slotStart(
		GuiGraphicsExtractor graphics,
		int x,
		int y,
		DeltaTracker deltaTracker,
		Player player,
		ItemStack itemStack,
		int seed,
		CallbackInfo ci
	) {
		// Sets the flag before vanilla draws anything in the slot.
		CubeSpellBar.hotbarSlot(true);
	}

	@Inject(
		method = "extractSlot",
		at = @At("RETURN")
	)
	private void lgfSs1$slotEnd(
		GuiGraphicsExtractor graphics,
		int x,
		int y,
		DeltaTracker deltaTracker,
		Player player,
		ItemStack itemStack,
		int seed,
		CallbackInfo ci
	) {
		// RETURN matches every return instruction, so the flag is cleared whichever path
		// extractSlot exits by.
		CubeSpellBar.hotbarSlot(false);
	}

	@Inject(
		method = "extractSlot",
		at = @At("TAIL")
	)
	private void lgfSs1$spellCooldown(
		GuiGraphicsExtractor graphics,
		int x,
		int y,
		DeltaTracker deltaTracker,
		Player player,
		ItemStack itemStack,
		int seed,
		CallbackInfo ci
	) {
		// TAIL matches only the last return of extractSlot, so the cooldown is drawn only when the
		// method runs to its end, on top of whatever vanilla drew in the slot.
		CubeSpellBar.drawCooldown(graphics, Minecraft.getInstance().font, itemStack, x, y);
	}
}
