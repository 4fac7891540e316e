/*
 * Filters the entity render dispatcher's visibility check. An entity that vanilla would draw is
 * dropped when CubeBubble, CubeSource or CubeOrbs reports it hidden.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import lgf.mods.ss1.client.CubeBubble;
import lgf.mods.ss1.client.CubeOrbs;
import lgf.mods.ss1.client.CubeSource;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Kuplan piilottamia entiteettejä ei piirretä, eikä kuution lähteitä ja pallojen pelaajia. Ks. {@link CubeBubble}. */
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
		// Because of short-circuit order, the hides checks run only for entities vanilla already
		// shows, and they stop at the first one that hides it. An entity vanilla culls is never
		// shown again here.
		return shown && !CubeBubble.hides(entity) && !CubeSource.hides(entity) && !CubeOrbs.hides(entity);
	}
}
