// Stand-in for Minecraft's BlockColors: the tint of tinted block textures (grass, leaves, water). None of the
// stand-in's blocks is tinted: -1 for all.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        return -1;
    }
}
