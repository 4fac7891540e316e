// Stand-in for Minecraft's RenderType: a named render setup; submits and vertices are recorded under its name. A
// batch drawn with it writes its dynamic transforms (the colour modulator and the texture matrix) and is recorded
// as a "draw" op: its name; vertex count, then the colour modulator r, g, b, a.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector4fc;

import standin.Recorded;

public final class RenderType {
    private final String name;
    private final RenderSetup state;

    private RenderType(String name, RenderSetup state) {
        this.name = name;
        this.state = state;
    }

    public static RenderType create(String name, RenderSetup state) {
        return new RenderType(name, state);
    }

    /** The host's side: the texture it samples, or null. */
    public Identifier texture() {
        return state.texture();
    }

    /** The host's side: one batch of vertices drawn with this type. */
    public void draw(int vertices) {
        Vector4fc color = writeDynamicTransforms().colorModulator();
        Recorded.add("draw", name, vertices, color.x(), color.y(), color.z(), color.w());
    }

    private GpuBufferSlice writeDynamicTransforms() {
        return RenderSystem.getDynamicUniforms().writeTransform(new Matrix4f(), state.textureTransform().getMatrix());
    }

    @Override
    public String toString() {
        return name;
    }
}
