// Stand-in for Minecraft's FogData: the frame's fog distances (blocks) and colour, as set up before the level pass.
package net.minecraft.client.renderer.fog;

import org.joml.Vector4f;

public class FogData {
    public final Vector4f color = new Vector4f();
    public float environmentalStart;
    public float environmentalEnd;
    public float skyEnd;
    public float cloudEnd;
}
