// Stand-in for Minecraft's RenderTypeFeatureRenderer: a feature renderer's buffers, one per render type in first-use
// order; ending the batch draws each (see RenderType.draw) and empties them.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

public abstract class RenderTypeFeatureRenderer {
    private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

    protected VertexConsumer getVertexBuilder(RenderType renderType) {
        return buffers.computeIfAbsent(renderType, type -> new BufferBuilder(type.toString()));
    }

    public void endBatch() {
        buffers.forEach((type, buffer) -> type.draw(buffer.vertices()));
        buffers.clear();
    }
}
