// Stand-in for Minecraft's FeatureRenderDispatcher: draws what was submitted to a submit node storage, one order
// after the other: the models, then the items, each order's buffers drawn before the next order's.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.SubmitNodeStorage;

public class FeatureRenderDispatcher {
    private final SubmitNodeStorage submitNodeStorage;
    private final ModelFeatureRenderer modelFeatureRenderer = new ModelFeatureRenderer();
    private final ItemFeatureRenderer itemFeatureRenderer = new ItemFeatureRenderer();

    public FeatureRenderDispatcher(SubmitNodeStorage submitNodeStorage) {
        this.submitNodeStorage = submitNodeStorage;
    }

    public void renderAllFeatures() {
        for (SubmitNodeCollection collection : submitNodeStorage.getSubmitsPerOrder().values()) {
            modelFeatureRenderer.render(collection);
            modelFeatureRenderer.endBatch();
            itemFeatureRenderer.render(collection);
            itemFeatureRenderer.endBatch();
        }
        submitNodeStorage.clear();
    }
}
