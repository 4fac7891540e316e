// Stand-in for Minecraft's SpiderModel: head, two body parts and eight legs, as vanilla lays them out; the head follows
// the look and the legs swing and lift with the walk animation as vanilla's do.
package net.minecraft.client.model.monster.spider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;

public class SpiderModel extends EntityModel<LivingEntityRenderState> {
    /** Right and left leg of each pair, hind to front. */
    private static final String[] LEGS = {"hind", "middle_hind", "middle_front", "front"};
    /** Each pair's phase in the walk cycle. */
    private static final float[] PHASES = {0.0F, Mth.PI, Mth.HALF_PI, Mth.PI * 1.5F};
    private final ModelPart head;
    private final ModelPart[] legs = new ModelPart[8];

    public SpiderModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        for (int i = 0; i < 8; i++) legs[i] = root.getChild((i % 2 == 0 ? "right_" : "left_") + LEGS[i / 2] + "_leg");
    }

    /** The host's side: vanilla's spider layer. */
    public static ModelPart createSpiderBodyLayer() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", ModelPart.box(PartPose.offset(0, 15, -3), -4, -4, -8, 8, 8, 8));
        parts.put("body0", ModelPart.box(PartPose.offset(0, 15, 0), -3, -3, -3, 6, 6, 6));
        parts.put("body1", ModelPart.box(PartPose.offset(0, 15, 9), -5, -4, -6, 10, 8, 12));
        float[] yRots = {0.7853982F, 0.3926991F, -0.3926991F, -0.7853982F};
        float[] zRots = {0.7853982F, 0.58119464F, 0.58119464F, 0.7853982F};
        for (int pair = 0; pair < 4; pair++) {
            float z = 2 - pair;
            parts.put("right_" + LEGS[pair] + "_leg", ModelPart.box(
                    PartPose.offsetAndRotation(-4, 15, z, 0, yRots[pair], -zRots[pair]), -15, -1, -1, 16, 2, 2));
            parts.put("left_" + LEGS[pair] + "_leg", ModelPart.box(
                    PartPose.offsetAndRotation(4, 15, z, 0, -yRots[pair], zRots[pair]), -1, -1, -1, 16, 2, 2));
        }
        return new ModelPart(List.of(), parts);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        float walk = state.walkAnimationPos * 0.6662F;
        for (int pair = 0; pair < 4; pair++) {
            float swing = -(Mth.cos(walk * 2.0F + PHASES[pair]) * 0.4F) * state.walkAnimationSpeed;
            float lift = Math.abs(Mth.sin(walk + PHASES[pair]) * 0.4F) * state.walkAnimationSpeed;
            legs[2 * pair].yRot += swing;
            legs[2 * pair + 1].yRot -= swing;
            legs[2 * pair].zRot += lift;
            legs[2 * pair + 1].zRot -= lift;
        }
    }
}
