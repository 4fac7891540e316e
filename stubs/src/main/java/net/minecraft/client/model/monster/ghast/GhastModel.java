// Stand-in for Minecraft's GhastModel: the ghast's body and its nine tentacles (lengths drawn from the seed 1660 as
// vanilla does), the whole mesh scaled 4.5 times as vanilla's layer is; the tentacles sway with the ghast's age.
package net.minecraft.client.model.monster.ghast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.entity.state.GhastRenderState;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class GhastModel extends EntityModel<GhastRenderState> {
    private final ModelPart[] tentacles = new ModelPart[9];

    public GhastModel(ModelPart root) {
        super(root);
        for (int i = 0; i < tentacles.length; i++) tentacles[i] = root.getChild("body").getChild("tentacle" + i);
    }

    /** The host's side: vanilla's ghast layer. */
    public static ModelPart createBodyLayer() {
        Map<String, ModelPart> tentacles = new LinkedHashMap<>();
        RandomSource random = RandomSource.createThreadLocalInstance(1660L);
        for (int i = 0; i < 9; i++) {
            float x = ((i % 3 - i / 3 % 2 * 0.5F + 0.25F) / 2.0F * 2.0F - 1.0F) * 5.0F;
            float z = (i / 3 / 2.0F * 2.0F - 1.0F) * 5.0F;
            tentacles.put("tentacle" + i, ModelPart.box(PartPose.offset(x, 7.0F, z), -1, 0, -1, 2, random.nextInt(7) + 8, 2));
        }
        ModelPart body = new ModelPart(List.of(new ModelPart.Cube(-8, -8, -8, 16, 16, 16)), tentacles);
        body.setInitialPose(PartPose.offset(0.0F, 17.6F, 0.0F));
        ModelPart root = new ModelPart(List.of(), Map.of("body", body));
        root.setInitialPose(PartPose.ZERO.scaled(4.5F).translated(0.0F, 24.016F * (1.0F - 4.5F), 0.0F));
        return root;
    }

    @Override
    public void setupAnim(GhastRenderState state) {
        super.setupAnim(state);
        for (int i = 0; i < tentacles.length; i++) tentacles[i].xRot = 0.2F * Mth.sin(state.ageInTicks * 0.3F + i) + 0.4F;
    }
}
