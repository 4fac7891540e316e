package lgf.mods.ss1.mixin;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemCooldowns;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accès à l'état interne des cooldowns. */
@Mixin(ItemCooldowns.class)
public interface ItemCooldownsAccessor {

    /** Map live des cooldowns par groupe. */
    @Accessor("cooldowns")
    Map<Identifier, Object> lgfSs1$cooldowns();

    @Accessor("tickCount")
    int lgfSs1$tickCount();
}
