// Stand-in for Minecraft's GhastRenderer: a ghast's model with its texture (the shooting face is not stood in).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.monster.ghast.GhastModel;
import net.minecraft.client.renderer.entity.state.GhastRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Ghast;

public class GhastRenderer extends LivingEntityRenderer<Ghast, GhastRenderState, GhastModel> {
    private static final Identifier GHAST_LOCATION = Identifier.withDefaultNamespace("textures/entity/ghast/ghast.png");

    public GhastRenderer() {
        super(new GhastModel(GhastModel.createBodyLayer()), 1.5F);
    }

    @Override
    public Identifier getTextureLocation(GhastRenderState state) {
        return GHAST_LOCATION;
    }

    @Override
    public GhastRenderState createRenderState() {
        return new GhastRenderState();
    }

    @Override
    public void extractRenderState(Ghast entity, GhastRenderState state, float partialTicks) {
        // Minecraft also reads whether the ghast is charging here; this stub keeps only the base
        // state.
        super.extractRenderState(entity, state, partialTicks);
    }
}
