// Stand-in for Minecraft's CreeperRenderState: a creeper as extracted for the frame, with its swelling.
package net.minecraft.client.renderer.entity.state;

public class CreeperRenderState extends LivingEntityRenderState {
    public float swelling;
}
