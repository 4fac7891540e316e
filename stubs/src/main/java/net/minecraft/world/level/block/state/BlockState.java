// Stand-in for Minecraft's BlockState: one state of a block, named by its property values ("lit=true"; "" for
// none), with what the game reads of it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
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
    private final String values;

    public BlockState(Block block, String values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block.isAir();
    }

    public boolean canOcclude() {
        return !isAir();
    }

    public RenderShape getRenderShape() {
        return isAir() ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    public SoundType getSoundType() {
        return block.soundType();
    }

    public FluidState getFluidState() {
        return Fluids.EMPTY.defaultFluidState();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return isAir() ? Shapes.empty() : Shapes.block();
    }

    /** The outline: the same as the collision shape for the stand-in's full-cube blocks. */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}" + (values.isEmpty() ? "" : "[" + values + "]");
    }
}
