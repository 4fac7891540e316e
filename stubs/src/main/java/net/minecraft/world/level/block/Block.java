// Stand-in for Minecraft's Block: a block type with its one state; whether it is air, occludes its neighbours
// (full cube: it also collides as one), how it renders and sounds.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Identifier id;
    private final BlockState defaultState;

    /** The host's side: a full solid cube, or air. */
    public Block(Identifier id, boolean air, SoundType soundType) {
        this.id = id;
        this.defaultState = new BlockState(this, air, soundType);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
