// Stand-in for Minecraft's DynamicUniforms: the per-draw transforms (model view, colour modulator, model offset,
// texture matrix) written for the shaders; the slice returned keeps what was written.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public class DynamicUniforms {
    /** White colour modulator, no model offset. */
    public GpuBufferSlice writeTransform(Matrix4f modelView, Matrix4f textureMatrix) {
        return writeTransform(modelView, new Vector4f(1.0F, 1.0F, 1.0F, 1.0F), new Vector3f(), textureMatrix);
    }

    public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix) {
        return new GpuBufferSlice(new Matrix4f(modelView), new Vector4f(colorModulator), new Vector3f(modelOffset), new Matrix4f(textureMatrix));
    }
}
