// Stand-in for Minecraft's ArrowRenderState: an arrow as extracted for the frame, with its heading.
package net.minecraft.client.renderer.entity.state;

public class ArrowRenderState extends EntityRenderState {
    public float xRot;
    public float yRot;
}
