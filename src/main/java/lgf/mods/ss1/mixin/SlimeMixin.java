/*
 * Makes slimes on the team named lgf_familiar return a fixed dust particle from getParticleType,
 * cancelling the vanilla choice. Slimes with no team or another team keep the vanilla particle.
 */
package lgf.mods.ss1.mixin;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.scores.PlayerTeam;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 属于 {@code lgf_familiar} 队伍的史莱姆改用自定义颜色的粉尘粒子。
 */
@Mixin(Slime.class)
public class SlimeMixin {
    /**
     * Built once and shared by every familiar slime: 0xA35CFF is the RGB color argument and 0.9F
     * the dust scale.
     */
    private static final DustParticleOptions LGF_SS1$DUST = new DustParticleOptions(0xA35CFF, 0.9F);

    @Inject(method = "getParticleType", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$familiarDust(CallbackInfoReturnable<ParticleOptions> cir) {
        PlayerTeam team = ((Slime) (Object) this).getTeam();
        // A null team is checked first, because getName would fail on it.
        if (team == null || !"lgf_familiar".equals(team.getName())) return;
        cir.setReturnValue(LGF_SS1$DUST);
    }
}
