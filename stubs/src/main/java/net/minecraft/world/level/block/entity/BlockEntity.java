// Stand-in for Minecraft's BlockEntity: the extra state of one block: where it is, its block state and its level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockPos worldPosition;
    private final BlockState blockState;
    private @Nullable Level level;

    protected BlockEntity(BlockPos pos, BlockState blockState) {
        this.worldPosition = pos.immutable();
        this.blockState = blockState;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public @Nullable Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** A block event the server sent for this block; false when it means nothing here. */
    public boolean triggerEvent(int id, int type) {
        return false;
    }
}
