// Stand-in for Minecraft's ItemFeatureRenderer: each item submit's quads drawn into its render type's buffer, tinted
// by its tint layers; a foiled submit's quads drawn again into the foil buffer (the glint; its decal texture
// coordinates are not stood in).
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemFeatureRenderer extends RenderTypeFeatureRenderer {
    public record Submit(PoseStack.Pose pose, ItemDisplayContext displayContext, int lightCoords, int overlayCoords,
            int outlineColor, int[] tintLayers, List<BakedQuad> quads, RenderType renderType,
            ItemStackRenderState.FoilType foilType) {}

    public void render(SubmitNodeCollection collection) {
        if (!collection.getItemSubmits().isEmpty()) buildGroup(new FeatureFrameContext(), collection.getItemSubmits());
    }

    private void buildGroup(FeatureFrameContext context, List<Submit> submits) {
        for (Submit submit : submits) {
            VertexConsumer buffer = getVertexBuilder(submit.renderType());
            for (BakedQuad quad : submit.quads()) buffer.putBakedQuad(submit.pose(), quad, instance(submit, quad));
            if (submit.foilType() != ItemStackRenderState.FoilType.NONE) prepareFoilSubmit(submit);
        }
    }

    private void prepareFoilSubmit(Submit submit) {
        VertexConsumer foil = getFoilBuffer(submit.renderType(), submit.pose());
        for (BakedQuad quad : submit.quads()) foil.putBakedQuad(submit.pose(), quad, instance(submit, quad));
    }

    /**
     * Both arguments are ignored and every foil goes to the plain glint type; the game picks the
     * foil buffer by the render type, using the armour glint for armour.
     */
    private VertexConsumer getFoilBuffer(RenderType renderType, PoseStack.Pose foilDecalPose) {
        return getVertexBuilder(RenderTypes.glint());
    }

    private static QuadInstance instance(Submit submit, BakedQuad quad) {
        int tintIndex = quad.materialInfo().tintIndex();
        int tint = tintIndex >= 0 && tintIndex < submit.tintLayers().length ? submit.tintLayers()[tintIndex] : -1;
        return new QuadInstance(tint, submit.lightCoords(), submit.overlayCoords());
    }
}
