// Stand-in for Blaze3D's GpuBufferSlice: the slice of the dynamic uniform buffer that one draw's transforms were
// written to; with no GPU buffer, the stand-in slice keeps the values written.
package com.mojang.blaze3d.buffers;

import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4fc;

public record GpuBufferSlice(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix) {}
