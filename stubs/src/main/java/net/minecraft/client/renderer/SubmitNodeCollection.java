// Stand-in for Minecraft's SubmitNodeCollection: the models and items submitted in one order, each kept with a copy
// of its pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ItemFeatureRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;

public class SubmitNodeCollection implements OrderedSubmitNodeCollector {
    private final List<ModelFeatureRenderer.Submit<?>> modelSubmits = new ArrayList<>();
    private final List<ItemFeatureRenderer.Submit> itemSubmits = new ArrayList<>();

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
            int overlayCoords, int tintedColor, TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        modelSubmits.add(new ModelFeatureRenderer.Submit<>(poseStack.last().copy(), model, state, renderType, lightCoords,
                overlayCoords, tintedColor, sprite, outlineColor, crumblingOverlay));
    }

    @Override
    public void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords,
            int outlineColor, int[] tintLayers, List<BakedQuad> quads, RenderType renderType,
            ItemStackRenderState.FoilType foilType) {
        itemSubmits.add(new ItemFeatureRenderer.Submit(poseStack.last().copy(), displayContext, lightCoords, overlayCoords,
                outlineColor, tintLayers.clone(), List.copyOf(quads), renderType, foilType));
    }

    public List<ModelFeatureRenderer.Submit<?>> getModelSubmits() {
        return modelSubmits;
    }

    public List<ItemFeatureRenderer.Submit> getItemSubmits() {
        return itemSubmits;
    }
}
