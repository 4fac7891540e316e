// Stand-in for Minecraft's BlockAndTintGetter: blocks, as read for their light and tint.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
