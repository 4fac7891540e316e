/*
 * Invoker interface that lets mod code call a RenderTypeFeatureRenderer's getVertexBuilder for a
 * given RenderType and get back the VertexConsumer it returns.
 */
package lgf.mods.ss1.mixin;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.feature.RenderTypeFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * 把 {@code getVertexBuilder} 露出来。
 */
@Mixin(RenderTypeFeatureRenderer.class)
public interface RenderTypeFeatureRendererAccessor {

    @Invoker("getVertexBuilder")
    VertexConsumer lgfSs1$getVertexBuilder(RenderType type);
}
