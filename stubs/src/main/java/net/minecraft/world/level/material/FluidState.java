// Stand-in for Minecraft's FluidState: the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    /** Height of the fluid's surface in its block: none for the empty fluid, a source's 8/9 otherwise. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return isEmpty() ? 0.0F : 8.0F / 9.0F;
    }
}
