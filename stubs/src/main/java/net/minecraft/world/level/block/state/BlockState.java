// Stand-in for Minecraft's BlockState: one state of a block, named by its property values ("lit=true"; "" for none).
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block owner;
    private final String values;

    public BlockState(Block owner, String values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(owner) + "}" + (values.isEmpty() ? "" : "[" + values + "]");
    }
}
