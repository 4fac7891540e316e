// Stand-in for Minecraft's TooltipProvider: a data component that adds lines to its item's tooltip.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

public interface TooltipProvider {
    void addToTooltip(Item.TooltipContext context, Consumer<Component> consumer, TooltipFlag flag);
}
