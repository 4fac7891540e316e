package lgf.mods.ss1.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accès au délai d'attaque après un coup dans le vide. */
@Mixin(Minecraft.class)
public interface MinecraftAccessor {

    @Accessor("missTime")
    void lgfSs1$setMissTime(int missTime);
}
