// Stand-in for Minecraft's ItemStackRenderState: an item stack resolved for drawing in one display context: its
// layers (each a render type, quads, tint layers and a foil, or a special renderer), reused from frame to frame; submitting it submits each
// active layer, under the layer's transform (the stand-in's item models carry no display transforms), centred.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;

import org.jspecify.annotations.Nullable;

public class ItemStackRenderState {
    ItemDisplayContext displayContext = ItemDisplayContext.NONE;
    private int activeLayerCount;
    private boolean animated;
    private LayerRenderState[] layers = {new LayerRenderState()};

    public enum FoilType {
        NONE, STANDARD, SPECIAL
    }

    public void clear() {
        displayContext = ItemDisplayContext.NONE;
        for (int i = 0; i < activeLayerCount; i++) layers[i].clear();
        activeLayerCount = 0;
        animated = false;
    }

    public void setAnimated() {
        animated = true;
    }

    public LayerRenderState newLayer() {
        if (activeLayerCount == layers.length) {
            layers = Arrays.copyOf(layers, activeLayerCount * 2);
            for (int i = activeLayerCount; i < layers.length; i++) layers[i] = new LayerRenderState();
        }
        return layers[activeLayerCount++];
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        for (int i = 0; i < activeLayerCount; i++) layers[i].submit(poseStack, collector, lightCoords, overlayCoords, outlineColor);
    }

    public class LayerRenderState {
        private static final int[] EMPTY_TINTS = new int[0];

        private final List<BakedQuad> quads = new ArrayList<>();
        private @Nullable RenderType renderType;
        private FoilType foilType = FoilType.NONE;
        /**
         * Tint layers stay empty in this stub because nothing here fills them, so every item is
         * submitted with no tints. The game's LayerRenderState has prepareTintLayers, which sizes
         * and returns this array so that resolved item models can write their tint colours into
         * it.
         */
        private int[] tintLayers = EMPTY_TINTS;
        private @Nullable SpecialModelRenderer<Object> specialRenderer;
        private @Nullable Object argument;

        public void clear() {
            quads.clear();
            renderType = null;
            foilType = FoilType.NONE;
            tintLayers = EMPTY_TINTS;
            specialRenderer = null;
            argument = null;
        }

        @SuppressWarnings("unchecked")
        public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, @Nullable T argument) {
            this.specialRenderer = (SpecialModelRenderer<Object>) renderer;
            this.argument = argument;
        }

        public List<BakedQuad> prepareQuadList() {
            return quads;
        }

        public void setRenderType(RenderType renderType) {
            this.renderType = renderType;
        }

        public void setFoilType(FoilType foilType) {
            this.foilType = foilType;
        }

        /** The display transform of the layer's model in this context: none in the stand-in's models. */
        private void applyTransform(PoseStack.Pose outputPose) {}

        void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
            poseStack.pushPose();
            applyTransform(poseStack.last());
            poseStack.translate(-0.5F, -0.5F, -0.5F);
            if (specialRenderer != null) {
                specialRenderer.submit(argument, displayContext, poseStack, collector, lightCoords, overlayCoords,
                        foilType != FoilType.NONE, outlineColor);
            } else if (renderType != null) {
                collector.submitItem(poseStack, displayContext, lightCoords, overlayCoords, outlineColor, tintLayers,
                        quads, renderType, foilType);
            }
            poseStack.popPose();
        }
    }
}
