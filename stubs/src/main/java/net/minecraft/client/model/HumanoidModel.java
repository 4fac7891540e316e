// Stand-in for Minecraft's HumanoidModel: head, body, two arms and two legs, as vanilla lays them out (the hat layer
// is not stood in). Its pose follows the look (head turn and pitch); the stand-in's creatures do not walk, so the
// limbs stay at rest.
package net.minecraft.client.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    /** The host's side: vanilla's humanoid mesh. */
    public static ModelPart createMesh() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", ModelPart.box(PartPose.ZERO, -4, -8, -4, 8, 8, 8));
        parts.put("body", ModelPart.box(PartPose.ZERO, -4, 0, -2, 8, 12, 4));
        parts.put("right_arm", ModelPart.box(PartPose.offset(-5, 2, 0), -3, -2, -2, 4, 12, 4));
        parts.put("left_arm", ModelPart.box(PartPose.offset(5, 2, 0), -1, -2, -2, 4, 12, 4));
        parts.put("right_leg", ModelPart.box(PartPose.offset(-1.9F, 12, 0), -2, 0, -2, 4, 12, 4));
        parts.put("left_leg", ModelPart.box(PartPose.offset(1.9F, 12, 0), -2, 0, -2, 4, 12, 4));
        return new ModelPart(List.of(), parts);
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
    }
}
