/*
 * Turns chosen arrows violet in two steps that follow the renderer's order. When an arrow's render
 * state is extracted, the result of CubeArrows.violet is stored on that state. Later, when the
 * state is submitted, the model submission is swapped for one that carries CubeArrows.TINT. The
 * flag rides on the state rather than the entity because submit only sees the render state.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import lgf.mods.ss1.client.CubeArrowTagged;
import lgf.mods.ss1.client.CubeArrows;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Kuution nuoli: leima asetetaan tilaa poimittaessa, ja leimattu nuoli sävytetään violetiksi. Ks. {@link CubeArrows}. */
@Mixin(ArrowRenderer.class)
public abstract class CubeArrowRendererMixin {
	/**
	 * Runs at TAIL, after vanilla has filled the state, and writes the flag every time, true or
	 * false, so no earlier value survives an extraction. The cast assumes ArrowRenderState
	 * implements CubeArrowTagged.
	 */
	@Inject(
		method = "extractRenderState(Lnet/minecraft/world/entity/projectile/arrow/AbstractArrow;Lnet/minecraft/client/renderer/entity/state/ArrowRenderState;F)V",
		at = @At("TAIL")
	)
	private void lgfSs1$tagCubeArrow(AbstractArrow arrow, ArrowRenderState state, float partialTicks, CallbackInfo ci) {
		((CubeArrowTagged) state).lgfSs1$setCubeArrow(CubeArrows.violet(arrow));
	}

	/**
	 * Raw and unchecked use is needed because the target's model and state are generic and arrive
	 * here as Model and Object.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	@WrapOperation(
		method = "submit(Lnet/minecraft/client/renderer/entity/state/ArrowRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitModel(Lnet/minecraft/client/model/Model;Ljava/lang/Object;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;IIILnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V"
		)
	)
	private void lgfSs1$tintCubeArrow(SubmitNodeCollector collector, Model model, Object state, PoseStack poseStack,
			RenderType renderType, int light, int overlay, int outline, ModelFeatureRenderer.CrumblingOverlay crumbling,
			Operation<Void> original) {
		// The instanceof guard lets states without the tag, or with the flag false, fall through
		// to the untouched call.
		if (state instanceof CubeArrowTagged tagged && tagged.lgfSs1$cubeArrow()) {
			// Tagged arrows use the overload that also takes a tint colour and a sprite, passing
			// null for the sprite. Light, overlay, outline and crumbling stay exactly as vanilla
			// gave them.
			collector.submitModel(model, state, poseStack, renderType, light, overlay, CubeArrows.TINT, null, outline, crumbling);
		} else {
			original.call(collector, model, state, poseStack, renderType, light, overlay, outline, crumbling);
		}
	}
}
