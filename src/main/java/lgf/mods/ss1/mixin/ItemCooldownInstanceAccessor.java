package lgf.mods.ss1.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accès à la fin d'un cooldown (tick de l'horloge des cooldowns). */
@Mixin(targets = "net.minecraft.world.item.ItemCooldowns$CooldownInstance")
public interface ItemCooldownInstanceAccessor {

    @Accessor("endTime")
    int lgfSs1$endTime();
}
