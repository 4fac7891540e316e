// Stand-in for Minecraft's ZombieRenderState: a zombie as extracted for the frame.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends HumanoidRenderState {
}
