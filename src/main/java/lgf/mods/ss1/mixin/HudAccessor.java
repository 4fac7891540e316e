/*
 * Mixin accessor for the HUD's overlay message: it reads the message's text component and sets its
 * remaining display time.
 */
package lgf.mods.ss1.mixin;

import net.minecraft.client.gui.Hud;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Avaa pikaviestin tekstin ja sen näyttöajan. */
@Mixin(Hud.class)
public interface HudAccessor {
	@Accessor("overlayMessageString")
	Component lgfSs1$overlayMessage();

	@Accessor("overlayMessageTime")
	void lgfSs1$setOverlayMessageTime(int value);
}
