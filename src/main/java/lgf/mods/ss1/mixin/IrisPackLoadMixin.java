package lgf.mods.ss1.mixin;

import java.util.Map;

import lgf.mods.ss1.client.ShaderOreGlow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Iris ({@code Iris.loadExternalShaderpack}) : à chaque chargement de pack,
 * les détecteurs de {@link ShaderOreGlow} repartent de zéro, et les options
 * du pack passent par {@link ShaderOreGlow#forceOptions} avant d'être appliquées.
 */
@Pseudo
@Mixin(targets = "net.irisshaders.iris.Iris", remap = false)
public class IrisPackLoadMixin {

    @Inject(method = "loadExternalShaderpack", at = @At("HEAD"), require = 0)
    private static void lgfSs1$newPack(String name, CallbackInfoReturnable<Boolean> cir) {
        ShaderOreGlow.reset();
    }

    @ModifyVariable(method = "loadExternalShaderpack", at = @At("STORE"), require = 0)
    private static Map<String, String> lgfSs1$forceOreGlow(Map<String, String> changed) {
        return ShaderOreGlow.forceOptions(changed);
    }
}
