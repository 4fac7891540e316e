// Stand-in for Minecraft's SubmitNodeStorage: the frame's submits, drawn (recorded) as they come: a "submit" op
// per submit (render type name, vertex count), after the "vertex" ops its geometry wrote (see BufferBuilder).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.rendertype.RenderType;

import standin.Recorded;

public class SubmitNodeStorage implements SubmitNodeCollector {
    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        BufferBuilder buffer = new BufferBuilder(renderType.toString());
        renderer.render(poseStack.last().copy(), buffer);
        Recorded.add("submit", renderType.toString(), buffer.vertices());
    }
}
