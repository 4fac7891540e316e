/*
 * Mixin accessor giving write access to a creeper's private swell and oldSwell fields, each set on
 * its own.
 */
package lgf.mods.ss1.mixin;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Creeperin paisumiskenttien setterit. */
@Mixin(Creeper.class)
public interface CreeperAccessor {
	@Accessor("swell")
	void lgfSs1$setSwell(int value);

	@Accessor("oldSwell")
	void lgfSs1$setOldSwell(int value);
}
