// Stand-in for Minecraft's CreeperModel: head, body and four legs, as vanilla lays them out.
package net.minecraft.client.model.monster.creeper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;

/**
 * This stub adds no animation of its own: Minecraft's turns the head with the look angles and
 * swings the legs.
 */
public class CreeperModel extends EntityModel<CreeperRenderState> {
    public CreeperModel(ModelPart root) {
        super(root);
    }

    /** The host's side: vanilla's creeper layer. */
    public static ModelPart createBodyLayer() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", ModelPart.box(PartPose.offset(0, 6, 0), -4, -8, -4, 8, 8, 8));
        parts.put("body", ModelPart.box(PartPose.offset(0, 6, 0), -4, 0, -2, 8, 12, 4));
        parts.put("right_hind_leg", ModelPart.box(PartPose.offset(-2, 18, 4), -2, 0, -2, 4, 6, 4));
        parts.put("left_hind_leg", ModelPart.box(PartPose.offset(2, 18, 4), -2, 0, -2, 4, 6, 4));
        parts.put("right_front_leg", ModelPart.box(PartPose.offset(-2, 18, -4), -2, 0, -2, 4, 6, 4));
        parts.put("left_front_leg", ModelPart.box(PartPose.offset(2, 18, -4), -2, 0, -2, 4, 6, 4));
        return new ModelPart(List.of(), parts);
    }
}
