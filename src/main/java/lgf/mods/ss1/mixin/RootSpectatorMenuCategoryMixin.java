package lgf.mods.ss1.mixin;

import java.util.List;

import lgf.mods.ss1.client.SpectatorVillageItem;

import net.minecraft.client.gui.spectator.RootSpectatorMenuCategory;
import net.minecraft.client.gui.spectator.SpectatorMenuItem;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Ajoute « Se téléporter au Village » à la page d'accueil du menu spectateur, si le serveur a la commande. */
@Mixin(RootSpectatorMenuCategory.class)
public abstract class RootSpectatorMenuCategoryMixin {
	@Shadow @Final private List<SpectatorMenuItem> items;

	@Inject(method = "<init>", at = @At("TAIL"))
	private void lgfSs1$villageItem(CallbackInfo ci) {
		if (SpectatorVillageItem.available()) {
			this.items.add(new SpectatorVillageItem());
		}
	}
}
