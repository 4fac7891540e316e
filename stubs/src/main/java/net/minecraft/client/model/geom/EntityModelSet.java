// Stand-in for Minecraft's EntityModelSet: bakes a fresh copy of an entity model layer (only the zombie's is stood in:
// the humanoid mesh).
package net.minecraft.client.model.geom;

import net.minecraft.client.model.HumanoidModel;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        if (layer.equals(ModelLayers.ZOMBIE)) return HumanoidModel.createMesh();
        throw new IllegalArgumentException("No model for layer " + layer);
    }
}
