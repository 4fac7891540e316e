// Stand-in for Minecraft's ShieldModel: the shield's plate and handle, as vanilla lays them out.
package net.minecraft.client.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Unit;

public class ShieldModel extends Model<Unit> {
    public ShieldModel(ModelPart root) {
        super(root, RenderTypes::entityCutoutNoCull);
    }

    /** The host's side: the plate and the handle. */
    public static ModelPart createLayer() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("plate", ModelPart.box(PartPose.ZERO, -6, -11, -2, 12, 22, 1));
        parts.put("handle", ModelPart.box(PartPose.ZERO, -1, -3, -1, 2, 6, 6));
        return new ModelPart(List.of(), parts);
    }
}
