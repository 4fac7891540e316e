// Stand-in for Minecraft's BlockState: a block's state, with what the game reads of it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final boolean air;
    private final SoundType soundType;

    public BlockState(Block block, boolean air, SoundType soundType) {
        this.block = block;
        this.air = air;
        this.soundType = soundType;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return air;
    }

    public boolean canOcclude() {
        return !air;
    }

    public RenderShape getRenderShape() {
        return air ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    public FluidState getFluidState() {
        return Fluids.EMPTY.defaultFluidState();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return air ? Shapes.empty() : Shapes.block();
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
