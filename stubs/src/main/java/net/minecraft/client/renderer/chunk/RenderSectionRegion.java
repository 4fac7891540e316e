// Stand-in for Minecraft's RenderSectionRegion: the level's blocks and fluids as a section build reads them.
package net.minecraft.client.renderer.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class RenderSectionRegion {
    private final Level level;

    public RenderSectionRegion(Level level) {
        this.level = level;
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }

    public FluidState getFluidState(BlockPos pos) {
        return level.getBlockState(pos).getFluidState();
    }
}
