// Stand-in for Minecraft's GhastRenderState: a ghast as extracted for the frame.
package net.minecraft.client.renderer.entity.state;

public class GhastRenderState extends LivingEntityRenderState {
}
