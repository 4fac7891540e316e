// Stand-in for Minecraft's SlimeRenderer: the slime's inner body, and its translucent outer shell as a layer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.entity.layers.SlimeOuterLayer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.cubemob.Slime;

public class SlimeRenderer extends AbstractCubeMobRenderer<Slime> {
    public static final Identifier SLIME_LOCATION = Identifier.withDefaultNamespace("textures/entity/slime/slime.png");

    public SlimeRenderer() {
        // Both models are built from their layer definitions directly, not baked through a
        // renderer context.
        super(new SlimeModel(SlimeModel.createInnerBody()));
        addLayer(new SlimeOuterLayer(new SlimeModel(SlimeModel.createOuterBody())));
    }

    @Override
    public Identifier getTextureLocation(SlimeRenderState state) {
        return SLIME_LOCATION;
    }
}
