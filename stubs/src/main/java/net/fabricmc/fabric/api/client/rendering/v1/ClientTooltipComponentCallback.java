// Stand-in for Fabric API's ClientTooltipComponentCallback: turns a tooltip image's data into what draws it, before
// vanilla's own kinds (ClientTooltipComponent.create).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface ClientTooltipComponentCallback {
    Event<ClientTooltipComponentCallback> EVENT = new Event<>(listeners -> data -> {
        for (ClientTooltipComponentCallback listener : listeners) {
            ClientTooltipComponent component = listener.getComponent(data);
            if (component != null) return component;
        }
        return null;
    });

    @Nullable ClientTooltipComponent getComponent(TooltipComponent data);
}
