/*
 * Mixin accessor that exposes four private AbstractContainerScreen fields as read-only getters:
 * the screen's left and top pixel position, its image width and the title label's x offset.
 */
package lgf.mods.ss1.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Avaa säiliöruudun sijainti-, leveys- ja otsikkokentät. */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
	@Accessor("leftPos")
	int lgfSs1$leftPos();

	@Accessor("topPos")
	int lgfSs1$topPos();

	@Accessor("imageWidth")
	int lgfSs1$imageWidth();

	@Accessor("titleLabelX")
	int lgfSs1$titleLabelX();
}
