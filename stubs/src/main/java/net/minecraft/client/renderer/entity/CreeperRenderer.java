// Stand-in for Minecraft's CreeperRenderer: a creeper's model, swollen and flashing white with its swelling as vanilla
// draws it (the charged creeper's layer is not stood in).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.monster.creeper.CreeperModel;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Creeper;

public class CreeperRenderer extends LivingEntityRenderer<Creeper, CreeperRenderState, CreeperModel> {
    private static final Identifier CREEPER_LOCATION = Identifier.withDefaultNamespace("textures/entity/creeper/creeper.png");

    public CreeperRenderer() {
        // The model is built straight from its layer definition, not baked from a renderer context
        // as in Minecraft.
        super(new CreeperModel(CreeperModel.createBodyLayer()), 0.5F);
    }

    @Override
    protected void scale(CreeperRenderState state, PoseStack poseStack) {
        float swelling = state.swelling;
        float wobble = 1.0F + Mth.sin(swelling * 100.0F) * swelling * 0.01F;
        swelling = Mth.clamp(swelling, 0.0F, 1.0F);
        swelling *= swelling;
        swelling *= swelling;
        float width = (1.0F + swelling * 0.4F) * wobble;
        float height = (1.0F + swelling * 0.1F) / wobble;
        poseStack.scale(width, height, width);
    }

    @Override
    protected float getWhiteOverlayProgress(CreeperRenderState state) {
        float swelling = state.swelling;
        return (int) (swelling * 10.0F) % 2 == 0 ? 0.0F : Mth.clamp(swelling, 0.5F, 1.0F);
    }

    @Override
    public Identifier getTextureLocation(CreeperRenderState state) {
        return CREEPER_LOCATION;
    }

    @Override
    public CreeperRenderState createRenderState() {
        return new CreeperRenderState();
    }

    @Override
    public void extractRenderState(Creeper entity, CreeperRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Minecraft also extracts whether the creeper is powered here; this stub sets only the
        // swelling.
        state.swelling = entity.getSwelling(partialTicks);
    }
}
