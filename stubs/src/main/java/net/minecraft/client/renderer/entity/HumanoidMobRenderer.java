// Stand-in for Minecraft's HumanoidMobRenderer: a humanoid mob drawn with one texture (the stand-in gives the zombie
// this renderer directly; vanilla's per-mob renderers, their held items and armour layers are not stood in).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends LivingEntityRenderer<T, S, M> {
    private final Identifier texture;

    public HumanoidMobRenderer(M model, Identifier texture, float shadowRadius) {
        super(model, shadowRadius);
        this.texture = texture;
    }

    @Override
    @SuppressWarnings("unchecked")
    public S createRenderState() {
        return (S) new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(S state) {
        return texture;
    }
}
