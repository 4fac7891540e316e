// Stand-in for Minecraft's FeatureRenderDispatcher: draws what was submitted to a submit node storage, one order
// after the other: the models, the model parts, then the items, each order's buffers drawn before the next order's.
// The frame is prepared, then executed; the stand-in draws everything in the solid pass (it sorts no translucent
// pass of its own).
package net.minecraft.client.renderer.feature;

import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.SubmitNodeStorage;

public class FeatureRenderDispatcher {
    private final SubmitNodeStorage submitNodeStorage;
    private final ModelFeatureRenderer modelFeatureRenderer = new ModelFeatureRenderer();
    private final ModelPartFeatureRenderer modelPartFeatureRenderer = new ModelPartFeatureRenderer();
    private final ItemFeatureRenderer itemFeatureRenderer = new ItemFeatureRenderer();

    public FeatureRenderDispatcher(SubmitNodeStorage submitNodeStorage) {
        this.submitNodeStorage = submitNodeStorage;
    }

    public void renderAllFeatures() {
        new PreparedFrame().executeSolid();
        submitNodeStorage.clear();
    }

    /** One frame's submits, ready to be drawn. */
    public final class PreparedFrame {
        public void executeSolid() {
            for (SubmitNodeCollection collection : submitNodeStorage.getSubmitsPerOrder().values()) {
                modelFeatureRenderer.render(collection);
                modelFeatureRenderer.endBatch();
                modelPartFeatureRenderer.render(collection);
                modelPartFeatureRenderer.endBatch();
                itemFeatureRenderer.render(collection);
                itemFeatureRenderer.endBatch();
            }
        }
    }
}
