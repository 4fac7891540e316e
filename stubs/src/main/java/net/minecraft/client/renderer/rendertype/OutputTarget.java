// Stand-in for Minecraft's OutputTarget: the frame buffer a render type draws into.
package net.minecraft.client.renderer.rendertype;

public record OutputTarget(String name) {
    public static final OutputTarget OUTLINE_TARGET = new OutputTarget("outline_target");
}
