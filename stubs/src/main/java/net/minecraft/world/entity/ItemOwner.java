// Stand-in for Minecraft's ItemOwner: what holds or carries an item being drawn (an entity here).
package net.minecraft.world.entity;

public interface ItemOwner {
}
