package lgf.mods.ss1.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * LambDynamicLights lights The End Gateway from a behavior. This makes that
 * light go dark when the gateway's own spawn/cooldown beam has collapsed.
 *
 * {@code @Pseudo}/{@code require=0}: a silent no-op when LambDynamicLights is
 * absent or when its internal method shapes change instead of crashing.
 */
@Pseudo
@Mixin(targets = "dev.lambdaurora.lambdynlights.echo.TheEndGatewayBeamLightBehavior", remap = false)
public abstract class LambDynamicLightsGatewayBeamMixin {

    @Shadow
    public abstract TheEndGatewayBlockEntity gateway();

    /**
     * Roughly: sin(progress * PI) scale of beam height. Return 0 when it would
     * not be drawn, so LambDynamicLights dims the portal light.
     */
    @Inject(method = "lightAtPos", at = @At("HEAD"), cancellable = true, require = 0)
    private void lgfSs1$noLightWithoutBeam(BlockPos pos, double falloffRatio,
            CallbackInfoReturnable<Double> cir) {
        // Only a collapsed beam forces 0; while any beam is drawn, LambDynamicLights' own light
        // value is kept.
        if (lgfSs1$beamHeight(gateway()) <= 0)
            cir.setReturnValue(0.0);
    }

    private static int lgfSs1$beamHeight(TheEndGatewayBlockEntity be) {
        Level level = be.getLevel();
        boolean spawning = be.isSpawning();
        // No beam unless spawning, or cooling down with a level present; the level is also needed
        // for the spawn height below.
        if (!spawning && !(be.isCoolingDown() && level != null))
            return 0;
        // Partial tick 0, so the light follows the whole-tick beam rather than the interpolated
        // one.
        float progress = spawning ? be.getSpawnPercent(0) : be.getCooldownPercent(0);
        double height = spawning ? (level != null ? level.getMaxY() : 0) : 50D;
        // Height rises and falls as sin(progress * PI). For a cooldown at progress 0.5, the height
        // is sin(PI/2) * 50 = 50; at progress 0 or 1 it floors to 0, so the light goes dark.
        return Mth.floor(Mth.sin(progress * Mth.PI) * height);
    }
}
