// Stand-in for Minecraft's LivingEntityRenderState: a creature as extracted for the frame: body and head turn, look
// pitch, and the red hurt flash.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public boolean hasRedOverlay;
}
