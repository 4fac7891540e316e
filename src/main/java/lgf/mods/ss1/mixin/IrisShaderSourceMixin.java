package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.ShaderOreGlow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Iris ({@code JcppProcessor}) : atténue la lueur des minerais directement
 * dans le source GLSL, avant le préprocesseur.
 */
@Pseudo
@Mixin(
        targets = "net.irisshaders.iris.shaderpack.preprocessor.JcppProcessor",
        remap = false)
public class IrisShaderSourceMixin {

    @ModifyVariable(
            method = "glslPreprocessSource",
            at = @At("HEAD"),
            argsOnly = true,
            require = 0)
    private static String lgfSs1$dimOreGlow(String source) {
        return ShaderOreGlow.dimSource(source);
    }
}
