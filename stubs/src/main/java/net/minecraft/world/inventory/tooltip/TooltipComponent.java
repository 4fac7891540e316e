// Stand-in for Minecraft's TooltipComponent: the data of an image in an item's tooltip (drawn by its
// ClientTooltipComponent).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
