/*
 * Wraps the writeTransform call inside RenderType.writeDynamicTransforms so a render type can
 * carry a color modulator. The color starts as a shared white constant and goes through
 * MythicGlint.colorModulator, then CubeDeformedGlint.colorModulator. If the result is the same
 * white instance, the original call runs untouched. Any other result sends the color to the longer
 * writeTransform overload.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import lgf.mods.ss1.client.CubeDeformedGlint;
import lgf.mods.ss1.client.MythicGlint;

import net.minecraft.client.renderer.DynamicUniforms;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 在 {@code writeDynamicTransforms} 写入变换时补上 colorModulator。
 *
 * <p>颜色先经 {@link MythicGlint#colorModulator}、再经 {@link CubeDeformedGlint#colorModulator}；
 * 两者都没改动（仍为白色）时走原调用。
 */
@Mixin(RenderType.class)
public class RenderTypeDrawMixin {

    @Unique
    private static final Vector4fc lgfSs1$WHITE = new Vector4f(1F, 1F, 1F, 1F);

    @WrapOperation(method = "writeDynamicTransforms", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/DynamicUniforms;writeTransform(Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;)Lcom/mojang/blaze3d/buffers/GpuBufferSlice;"))
    private GpuBufferSlice lgfSs1$mythicColor(DynamicUniforms uniforms, Matrix4f modelView, Matrix4f textureMatrix,
            Operation<GpuBufferSlice> original) {
        RenderType type = (RenderType) (Object) this;
        Vector4fc color = CubeDeformedGlint.colorModulator(type,
                MythicGlint.colorModulator(type, lgfSs1$WHITE));
        if (color == lgfSs1$WHITE) {
            return original.call(uniforms, modelView, textureMatrix);  // 原值透传，零分配
        }
        // The color is copied into a new Vector4f for the call. A new Vector3f is (0,0,0), so that
        // argument is left at zero.
        return uniforms.writeTransform(modelView, new Vector4f(color), new Vector3f(), textureMatrix);
    }
}
