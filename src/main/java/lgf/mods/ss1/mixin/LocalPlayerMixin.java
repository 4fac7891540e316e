package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.MythicVariant;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mythic chime: a soft UI chime when a mythic item appears in either hand
 * (higher pitch) and when it disappears (lower pitch). Client-only UI sound.
 */
@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {

    @Unique
    private boolean lgfSs1$wasMythic;

    @Inject(method = "tick", at = @At("HEAD"))
    private void lgfSs1$mythicChime(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        boolean mythic = MythicVariant.of(self.getMainHandItem()).isMythic()
                || MythicVariant.of(self.getOffhandItem()).isMythic();
        if (mythic != lgfSs1$wasMythic) {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.AMETHYST_BLOCK_CHIME, mythic ? 1.2f : 0.7f, 0.6f));
            lgfSs1$wasMythic = mythic;
        }
    }
}
