// Stand-in for Iris's WorldRenderingSettings: the block-state -> material id map the active pack's shaders see.
package net.irisshaders.iris.shaderpack.materialmap;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class WorldRenderingSettings {
    public static final WorldRenderingSettings INSTANCE = new WorldRenderingSettings();

    private @Nullable Object2IntMap<BlockState> blockStateIds;

    public void setBlockStateIds(Object2IntMap<BlockState> blockStateIds) {
        this.blockStateIds = blockStateIds;
    }

    public @Nullable Object2IntMap<BlockState> getBlockStateIds() {
        return blockStateIds;
    }
}
