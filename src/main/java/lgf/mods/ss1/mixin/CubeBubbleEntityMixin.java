package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import lgf.mods.ss1.client.CubeBubble;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Kuplan piilottamia entiteettejä ei piirretä. Ks. {@link CubeBubble}. */
@Mixin(EntityRenderDispatcher.class)
public abstract class CubeBubbleEntityMixin {
	@ModifyReturnValue(
		method = "shouldRender",
		at = @At("RETURN")
	)
	private boolean lgfSs1$outsideBubble(
		boolean shown,
		Entity entity,
		Frustum culler,
		double camX,
		double camY,
		double camZ
	) {
		return shown && !CubeBubble.hides(entity);
	}
}
