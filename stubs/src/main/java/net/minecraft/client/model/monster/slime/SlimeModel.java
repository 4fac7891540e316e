// Stand-in for Minecraft's SlimeModel: the slime's inner body (cube, eyes, mouth) or its translucent outer shell, as
// vanilla lays them out.
package net.minecraft.client.model.monster.slime;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;

public class SlimeModel extends EntityModel<SlimeRenderState> {
    public SlimeModel(ModelPart root) {
        super(root);
    }

    /** The host's side: the inner body. */
    public static ModelPart createInnerBody() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("cube", ModelPart.box(PartPose.ZERO, -3, 17, -3, 6, 6, 6));
        parts.put("right_eye", ModelPart.box(PartPose.ZERO, -3.25F, 18, -3.5F, 2, 2, 2));
        parts.put("left_eye", ModelPart.box(PartPose.ZERO, 1.25F, 18, -3.5F, 2, 2, 2));
        parts.put("mouth", ModelPart.box(PartPose.ZERO, 0, 21, -3.5F, 1, 1, 1));
        return new ModelPart(List.of(), parts);
    }

    /** The host's side: the outer shell. */
    public static ModelPart createOuterBody() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("cube", ModelPart.box(PartPose.ZERO, -4, 16, -4, 8, 8, 8));
        return new ModelPart(List.of(), parts);
    }
}
