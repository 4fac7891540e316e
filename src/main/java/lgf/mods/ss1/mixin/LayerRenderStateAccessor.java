package lgf.mods.ss1.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes private {@link ItemStackRenderState.LayerRenderState} helpers for
 * custom item glints that must rebuild layer-local transforms.
 */
@Mixin(ItemStackRenderState.LayerRenderState.class)
public interface LayerRenderStateAccessor {
    @Invoker("applyTransform")
    void lgfSs1$applyTransform(PoseStack.Pose outputPose);
}
