// Stand-in for Minecraft's SlimeRenderState: a cube mob's squish and size for the frame.
package net.minecraft.client.renderer.entity.state;

public class SlimeRenderState extends LivingEntityRenderState {
    public float squish;
    public int size = 1;
}
