// Stand-in for Minecraft's ZombieRenderer: the zombie as a humanoid mob with its texture, extracted into a zombie's
// render state (the stand-in draws it on the humanoid model; vanilla's zombie model only adds the raised arms).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public class ZombieRenderer extends HumanoidMobRenderer<Mob, ZombieRenderState, HumanoidModel<ZombieRenderState>> {
    public ZombieRenderer() {
        super(new HumanoidModel<>(HumanoidModel.createMesh()),
                Identifier.withDefaultNamespace("textures/entity/zombie/zombie.png"), 0.5F);
    }

    @Override
    public ZombieRenderState createRenderState() {
        return new ZombieRenderState();
    }
}
