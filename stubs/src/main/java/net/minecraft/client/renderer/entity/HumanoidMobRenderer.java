// Stand-in for Minecraft's HumanoidMobRenderer: a humanoid mob drawn with one texture, and the armour it wears (the
// stand-in gives the zombie this renderer directly; vanilla's per-mob renderers and held items are not stood in).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;

public class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends LivingEntityRenderer<T, S, M> {
    private final Identifier texture;

    public HumanoidMobRenderer(M model, Identifier texture, float shadowRadius) {
        super(model, shadowRadius);
        this.texture = texture;
        addLayer(new HumanoidArmorLayer<>(new HumanoidModel<S>(HumanoidModel.createMesh())));
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.headEquipment = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.chestEquipment = entity.getItemBySlot(EquipmentSlot.CHEST);
        state.legsEquipment = entity.getItemBySlot(EquipmentSlot.LEGS);
        state.feetEquipment = entity.getItemBySlot(EquipmentSlot.FEET);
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
