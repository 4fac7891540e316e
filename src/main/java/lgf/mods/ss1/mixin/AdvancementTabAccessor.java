/*
 * Exposes three private fields of the advancements tab through Mixin-generated getters, so other
 * code can read every advancement's widget and the tab's current scroll offsets without
 * reflection.
 */
package lgf.mods.ss1.mixin;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.gui.screens.advancements.AdvancementTab;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The tab's bubbles and scroll, to find the bubble under a click. */
@Mixin(AdvancementTab.class)
public interface AdvancementTabAccessor {
    /**
     * Maps each advancement holder to the widget drawn for it; the getter hands back the tab's own
     * map.
     */
    @Accessor("widgets")
    Map<AdvancementHolder, AdvancementWidget> lgfSs1$widgets();

    @Accessor("scrollX")
    double lgfSs1$scrollX();

    @Accessor("scrollY")
    double lgfSs1$scrollY();
}
