/*
 * Adds split and familiar visuals to the cube mob renderer. The extractRenderState tail looks up
 * per-entity data by entity id and stores it on the render state through CubeSplitTagged and
 * FamiliarTagged. The scale and getShadowRadius hooks then read only that stored state, so they
 * depend on the first hook having run for the same state. Mobs on the team named lgf_familiar get
 * idle breathing, full light while the bubble is active, an animation pose, an optional red
 * overlay and a shadow scaled by the pose footprint.
 */
package lgf.mods.ss1.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import lgf.mods.ss1.client.CubeBubble;
import lgf.mods.ss1.client.CubeSlimeSplit;
import lgf.mods.ss1.client.CubeSplitTagged;
import lgf.mods.ss1.client.FamiliarAnimations;
import lgf.mods.ss1.client.FamiliarTagged;

import net.minecraft.client.renderer.entity.AbstractCubeMobRenderer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.cubemob.AbstractCubeMob;
import net.minecraft.world.scores.PlayerTeam;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tunnistaa Lgf-familiaarit ja laukaisee niiden animaatiot.
 */
@Mixin(AbstractCubeMobRenderer.class)
public class AbstractCubeMobRendererMixin {
	/** Tallenna jakautumisen eteneminen ja leimaa familiaarit render-tilaan. */
	@Inject(
		method = "extractRenderState(Lnet/minecraft/world/entity/monster/cubemob/AbstractCubeMob;Lnet/minecraft/client/renderer/entity/state/SlimeRenderState;F)V",
		at = @At("TAIL")
	)
	private void lgfSs1$tagFamiliar(
		AbstractCubeMob entity,
		SlimeRenderState state,
		float partialTicks,
		CallbackInfo ci
	) {
		// NaN progress marks no active split. The value is stored either way, and only a real
		// number overrides the body yaw and zeroes the squish.
		float split = CubeSlimeSplit.progress(entity.getId());
		((CubeSplitTagged) state).lgfSs1$setSplit(split);
		if (!Float.isNaN(split)) {
			state.bodyRot = CubeSlimeSplit.yaw(entity.getId());
			state.squish  = 0f;
		}

		PlayerTeam team = entity.getTeam();
		// Membership goes by exact team name, so a mob without a team is never a familiar.
		boolean familiar = team != null && "lgf_familiar".equals(team.getName());

		FamiliarTagged tagged = (FamiliarTagged) state;
		tagged.lgfSs1$setFamiliar(familiar);
		if (!familiar) {
			// Clearing the pose makes the shadow hook leave non-familiars at their vanilla radius,
			// and it hands null to FamiliarAnimations.apply.
			tagged.lgfSs1$setPose(null);
			return;
		}

		/* Pientä hengitystä idle-tilassa. */
		state.squish += Mth.sin(state.ageInTicks * 0.12f) * 0.1f;

		/* Kuplan ollessa päällä familiaarit piirretään täydellä valolla. */
		if (CubeBubble.active()) state.lightCoords = 15728880;

		// The pose may be null even for a familiar. In that case no red overlay is set and the
		// shadow keeps its vanilla radius.
		FamiliarAnimations.Pose pose =
			FamiliarAnimations.pose(FamiliarAnimations.current(entity.getId()));
		tagged.lgfSs1$setPose(pose);
		if (pose != null && pose.red) state.hasRedOverlay = true;
	}

	/** Familiaarin asento ja jakautuminen lisätään mittakaavan perään. */
	@Inject(
		method = "scale(Lnet/minecraft/client/renderer/entity/state/SlimeRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;)V",
		at = @At("TAIL")
	)
	private void lgfSs1$animate(SlimeRenderState state, PoseStack poseStack, CallbackInfo ci) {
		// Runs after vanilla scaling, so the pose transform and then the split transform are
		// applied on top of the already scaled pose stack.
		FamiliarAnimations.apply(FamiliarTagged.poseOf(state), poseStack);
		CubeSlimeSplit.apply(CubeSplitTagged.splitOf(state), poseStack);
	}

	/** Familiaarin varjo skaalautuu asennon jalanjäljen mukaan. */
	@Inject(
		method = "getShadowRadius(Lnet/minecraft/client/renderer/entity/state/SlimeRenderState;)F",
		at = @At("RETURN"),
		cancellable = true
	)
	private void lgfSs1$shadow(SlimeRenderState state, CallbackInfoReturnable<Float> cir) {
		FamiliarAnimations.Pose pose = FamiliarTagged.poseOf(state);
		// Multiplies the vanilla radius; for example, a radius of 0.5 with a footprint of 1.5
		// gives 0.75.
		if (pose != null) cir.setReturnValue(cir.getReturnValueF() * FamiliarAnimations.footprint(pose));
	}
}
