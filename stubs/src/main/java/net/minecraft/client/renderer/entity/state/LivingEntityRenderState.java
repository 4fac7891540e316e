// Stand-in for Minecraft's LivingEntityRenderState: a creature as extracted for the frame: body and head turn, look
// pitch, the red hurt flash, its scale and its walk animation (the stand-in's creatures do not walk: 0 unless set).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public boolean hasRedOverlay;
    public float scale = 1.0F;
    public float ageScale = 1.0F;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
