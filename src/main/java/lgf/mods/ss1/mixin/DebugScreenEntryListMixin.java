/*
 * Keeps the F3 debug overlay and its visualisation entries off while CubeDebugLock is active.
 * Requests to show the overlay are dropped, and the toggle key is refused through
 * CubeDebugLock.refuse. After each rebuild, the list of enabled entries is emptied. Hiding the
 * overlay is still allowed during the lock.
 */
package lgf.mods.ss1.mixin;

import java.util.List;

import lgf.mods.ss1.client.CubeDebugLock;

import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Estää F3-näkymän ja sen visualisoinnit, kun {@link CubeDebugLock} on päällä. */
@Mixin(DebugScreenEntryList.class)
public abstract class DebugScreenEntryListMixin {
	@Shadow @Final private List<Identifier> currentlyEnabled;

	@Inject(
		method = "setOverlayVisible",
		at = @At("HEAD"),
		cancellable = true
	)
	private void lgfSs1$cubeNoOverlay(boolean visible, CallbackInfo ci) {
		// Only showing is blocked; a call with visible false still runs, so the overlay can be
		// closed while locked.
		if (visible && CubeDebugLock.active()) ci.cancel();
	}

	/** F3 ei avaa näkymää lukon aikana, ja pelaajalle kerrotaan miksi. */
	@Inject(
		method = "toggleOverlay",
		at = @At("HEAD"),
		cancellable = true
	)
	private void lgfSs1$cubeRefuseKey(CallbackInfo ci) {
		if (!CubeDebugLock.active()) return;
		CubeDebugLock.refuse();
		ci.cancel();
	}

	@Inject(
		method = "rebuildCurrentList",
		at = @At("TAIL")
	)
	private void lgfSs1$cubeNoVisualisations(CallbackInfo ci) {
		// Clears at the rebuild's tail, so entries vanilla has just re-added are removed as well.
		if (CubeDebugLock.active()) this.currentlyEnabled.clear();
	}
}
