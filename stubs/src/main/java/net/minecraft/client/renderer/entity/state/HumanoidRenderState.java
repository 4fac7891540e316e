// Stand-in for Minecraft's HumanoidRenderState: a two-armed, two-legged creature as extracted for the frame.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
}
