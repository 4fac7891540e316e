/*
 * Extends the living-entity renderer in two phases. At the end of state extraction it reads the
 * entity's team, turn timing, flicker, corruption tint and scene start, and stores the results on
 * the render state. At submit time it intercepts the model and layer submit calls: deformed cubes
 * take their own path, flickered-off cubes skip their layers, and mythic mounts get two extra
 * glint passes. Familiar and corruption hooks adjust the white overlay and model tint. All
 * submit-time decisions read only the stored tags, so extraction must run first for each frame's
 * state.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lgf.mods.ss1.client.CubeCorruption;
import lgf.mods.ss1.client.CubeDeformedGlint;
import lgf.mods.ss1.client.CubeDeformedLook;
import lgf.mods.ss1.client.CubeDeformedTagged;
import lgf.mods.ss1.client.CubeDeformedTurn;
import lgf.mods.ss1.client.FamiliarAnimations;
import lgf.mods.ss1.client.FamiliarTagged;
import lgf.mods.ss1.client.MountTagged;
import lgf.mods.ss1.client.MythicGlint;
import lgf.mods.ss1.client.SceneTagged;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.Team;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tags the render state with the mythic-mount flag, the cube-deformed flags,
 * the corruption tint and the scene-animation marker, and adds the matching
 * extra passes when the model is submitted.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    @Unique private static final Logger LGF_SS1$LOGGER = LogUtils.getLogger();

    @Shadow
    public abstract Identifier getTextureLocation(LivingEntityRenderState state);

    /**
     * Runs at TAIL so the vanilla extraction has already filled the state; every tag is rewritten
     * on each call, so a state reused for another entity never keeps stale flags.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V", at = @At("TAIL"))
    private void lgfSs1$tagMythicMount(LivingEntity entity, LivingEntityRenderState state, float partialTicks, CallbackInfo ci) {
        Team team = entity.getTeam();
        // A null team and any other team name both give false; the name must match exactly.
        boolean mythic = team != null && "ss1_mythic".equals(team.getName());
        ((MountTagged) state).lgfSs1$setMythicMount(mythic);
        // The ss1_cube_deformed team marks entities drawn with the deformed cube look.
        boolean cube = team != null && "ss1_cube_deformed".equals(team.getName());
        // Turn age is NaN for non-cube entities; flicker only applies while it is NaN.
        float turnAge = cube ? CubeDeformedTurn.age(entity.getId(), partialTicks) : Float.NaN;
        ((CubeDeformedTagged) state).lgfSs1$setCubeDeformed(cube && !CubeDeformedTurn.holding(turnAge));
        ((CubeDeformedTagged) state).lgfSs1$setCubeFlickeredOff(
                cube && Float.isNaN(turnAge)
                        && CubeDeformedLook.flickeredOff(entity.getId(), entity.tickCount));
        // Turn extras (applied in submit, cube path only): the flash
        // brightness and the reveal progress.
        ((CubeDeformedTurn.Tagged) state).lgfSs1$setCubeTurn(
                CubeDeformedTurn.flash(turnAge), CubeDeformedTurn.reveal(turnAge));
        // Client-side corruption tint; -1 means none. Cube entities never get one.
        ((CubeCorruption.Tagged) state).lgfSs1$setCubeCorruption(
                cube ? -1 : CubeCorruption.tint(entity.getId()));
        // The scene tag uses the same team and partial tick as the flags above, so all tags on the
        // state describe the same moment.
        lgfSs1$tagScene(entity, state, team, partialTicks);
        // Set.add returns false for a UUID already present, so each mythic mount is logged only
        // the first time it is seen.
        if (mythic && LGF_SS1$SEEN.add(entity.getUUID())) {
            LGF_SS1$LOGGER.info("[lgf-ss1] Monture Mythique vue : {} {}", entity.getType().toShortString(), entity.getUUID());
        }
    }

    /**
     * Static, so the seen set is shared by every renderer instance rather than kept per entity
     * type.
     */
    @Unique
    private static final Set<UUID> LGF_SS1$SEEN = new HashSet<>();

    // ---- Scene-animation tagging ------------------------------------------

    /** Tags the scene animation named by the entity's team with the ticks elapsed since it started. */
    @Unique
    private static void lgfSs1$tagScene(LivingEntity entity, LivingEntityRenderState state, Team team,
            float partialTicks) {
        // With no team, or a team name that Animation.of does not map, the animation is null and
        // the elapsed value is stored as NaN.
        SceneTagged.Animation animation = team == null ? null : SceneTagged.Animation.of(team.getName());
        // Age counts in fractional ticks: tickCount 100 with partialTicks 0.25 gives 100.25, and a
        // start of 90 then stores an elapsed time of 10.25.
        float age = entity.tickCount + partialTicks;
        float started = SceneTagged.started(entity.getId(), animation, age);
        ((SceneTagged) state).lgfSs1$setSceneAnimation(animation, animation == null ? Float.NaN : age - started);
    }

    /**
     * Routes deformed cubes to their own submit path, and adds the two
     * mythic-mount glint passes after the normal model submit.
     */
    @WrapOperation(
            method = "submit(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At(value = "INVOKE",
                    target = "submitModel(Lnet/minecraft/client/model/Model;Ljava/lang/Object;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;IIILnet/minecraft/client/renderer/texture/TextureAtlasSprite;ILnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V"))
    private void lgfSs1$mythicMountGlint(SubmitNodeCollector collector, Model<Object> model, Object state,
                                         PoseStack poseStack, RenderType renderType, int packedLight,
                                         int packedOverlay, int tint,
                                         TextureAtlasSprite sprite, int outlineColor,
                                         ModelFeatureRenderer.CrumblingOverlay crumbling, Operation<Void> original) {
        // The wrapped call passes the state as Object, so both casts are checked; only a living
        // render state flagged as deformed takes the cube path.
        if (state instanceof CubeDeformedTagged deformed && deformed.lgfSs1$cubeDeformed()
                && state instanceof LivingEntityRenderState living) {
            lgfSs1$submitDeformed(collector, model, living,
                    deformed.lgfSs1$cubeFlickeredOff(), poseStack, renderType,
                    packedLight, packedOverlay, tint, sprite, outlineColor, crumbling,
                    original);
            // Returning here skips both the original body call and the mount passes, so a deformed
            // cube never gets the mythic-mount glint.
            return;
        }

        // normal path, then the two mythic-mount glint passes
        original.call(collector, model, state, poseStack, renderType, packedLight,
                packedOverlay, tint, sprite, outlineColor, crumbling);
        // The extra passes reuse the same model, pose, light, overlay and tint and differ only in
        // render type; they come after the original call, so they are drawn over the body.
        if (state instanceof MountTagged mount && mount.lgfSs1$mythicMount()) {
            collector.submitModel(model, state, poseStack, MythicGlint.mountStars(),
                    packedLight, packedOverlay, tint, sprite, outlineColor, crumbling);
            collector.submitModel(model, state, poseStack, MythicGlint.mountSweep(),
                    packedLight, packedOverlay, tint, sprite, outlineColor, crumbling);
        }
    }

    /**
     * The deformed cube render: the body (brightened by the turn flash), or,
     * when flickered off, a depth-only pass plus any existing outline; then the
     * cube glint and, without an outline, a dark shell nudged toward the camera.
     */
    @Unique
    private void lgfSs1$submitDeformed(SubmitNodeCollector collector, Model<Object> model,
            LivingEntityRenderState state, boolean flickeredOff, PoseStack poseStack,
            RenderType renderType, int packedLight, int packedOverlay, int tint,
            TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.CrumblingOverlay crumbling, Operation<Void> original) {
        // The entity texture is needed to build the depth-only, outline and shell render types
        // below.
        Identifier texture = this.getTextureLocation(state);
        CubeDeformedTurn.Tagged turn = (CubeDeformedTurn.Tagged) state;
        float flash = turn.lgfSs1$cubeTurnFlash();
        float reveal = turn.lgfSs1$cubeTurnReveal();
        // Visible body: the flash helpers adjust light, overlay and tint together, so the flash
        // value read from the state controls all three.
        if (!flickeredOff) {
            // the body, with the turn flash applied to light, overlay and tint
            original.call(collector, model, state, poseStack, renderType,
                    CubeDeformedTurn.flashLight(packedLight, flash),
                    CubeDeformedTurn.flashOverlay(packedOverlay, flash),
                    CubeDeformedTurn.flashTint(tint, flash), sprite, outlineColor, crumbling);
        } else {
            // depth-only: keeps the cube's silhouette occluding without
            // drawing a pixel
            original.call(collector, model, state, poseStack,
                    CubeDeformedLook.depthOnly(texture), packedLight, packedOverlay,
                    tint, sprite, 0, crumbling);
            // The depth-only pass above used outline colour 0, so the outline must be submitted as
            // its own pass; it is added only when the entity already has one.
            if (outlineColor != 0) {
                // an existing outline stays functional
                original.call(collector, model, state, poseStack,
                        RenderTypes.outline(texture), packedLight, packedOverlay,
                        tint, sprite, outlineColor, null);
            }
        }
        // cube glint, rising with the reveal while it is not complete
        if (reveal < 1f)
            CubeDeformedTurn.submitRising(collector, poseStack, CubeDeformedGlint.type(), model, state,
                    packedLight, packedOverlay, tint, reveal);
        else
            collector.submitModel(model, state, poseStack,
                    CubeDeformedGlint.type(), packedLight, packedOverlay, tint, sprite, 0, null);
        // The dark shell is drawn only without an outline; push and pop keep the camera nudge from
        // leaking into anything submitted after this method.
        if (outlineColor == 0) {
            // dark shell, nudged toward the camera
            poseStack.pushPose();
            CubeDeformedLook.nudgeTowardCamera(poseStack);
            // During the reveal the shell uses 15728880, the packed light with block and sky light
            // both at 15, so the rising shell is not darkened by local light.
            if (reveal < 1f)
                // full-bright light, no overlay
                CubeDeformedTurn.submitRising(collector, poseStack,
                        CubeDeformedLook.outline(texture), model, state,
                        15728880, OverlayTexture.NO_OVERLAY,
                        CubeDeformedLook.OUTLINE_COLOR, reveal);
            else
                collector.submitModel(model, state, poseStack,
                        CubeDeformedLook.outline(texture), packedLight, packedOverlay,
                        CubeDeformedLook.OUTLINE_COLOR, sprite, 0,
                        null);
            poseStack.popPose();
        }
    }

    /** Skips the render layers while a deformed cube is flickered off. */
    @WrapWithCondition(method = "submit(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/layers/RenderLayer;submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/EntityRenderState;FF)V"))
    private boolean lgfSs1$hideFlickeredLayers(RenderLayer<?, ?> layer, PoseStack poseStack,
                                               SubmitNodeCollector collector, int packedLight,
                                               EntityRenderState state, float yRot, float xRot) {
        // Returning false skips that layer's submit call, so armour, held items and other layers
        // vanish with the flickered-off body.
        return !(state instanceof CubeDeformedTagged deformed
                && deformed.lgfSs1$cubeFlickeredOff());
    }

    // ---- Familiar flash + tint --------------------------------------------

    @Inject(method = "getWhiteOverlayProgress(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)F", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$familiarFlash(LivingEntityRenderState state, CallbackInfoReturnable<Float> cir) {
        // The familiar flash replaces the vanilla white overlay only when its value is positive;
        // otherwise the vanilla result is used.
        FamiliarAnimations.Pose pose = FamiliarTagged.poseOf(state);
        if (pose != null && pose.white > 0F) cir.setReturnValue(pose.white);
    }

    @Inject(method = "getModelTint(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)I", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$familiarTint(LivingEntityRenderState state, CallbackInfoReturnable<Integer> cir) {
        FamiliarAnimations.Pose pose = FamiliarTagged.poseOf(state);
        // A tint of -1 means no familiar tint, so the vanilla model tint stays in place.
        if (pose != null && pose.tint != -1) cir.setReturnValue(pose.tint);
    }

    /** Multiplies the client-side corruption tint into the final model tint. */
    @Inject(method = "getModelTint(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)I", at = @At("RETURN"), cancellable = true)
    private void lgfSs1$corruptionTint(LivingEntityRenderState state,
                                       CallbackInfoReturnable<Integer> cir) {
        // The value -1 is opaque white, which would leave the tint unchanged under ARGB.multiply,
        // so skipping it changes nothing; any other value darkens each channel in proportion.
        int tint = ((CubeCorruption.Tagged) state).lgfSs1$cubeCorruption();
        if (tint != -1)
            cir.setReturnValue(ARGB.multiply(cir.getReturnValue(), tint));
    }
}
