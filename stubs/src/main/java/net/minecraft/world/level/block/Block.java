// Stand-in for Minecraft's Block: a block kind and its states (the first is the default).
package net.minecraft.world.level.block;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block {
    private final StateDefinition<Block, BlockState> stateDefinition;

    /** Each state named by its property values, such as "lit=false"; none = a single state. */
    public Block(String... states) {
        List<String> named = states.length == 0 ? List.of("") : Arrays.asList(states);
        this.stateDefinition = new StateDefinition<>(named.stream().map(values -> new BlockState(this, values)).toList());
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    /** {@code block.<namespace>.<path>} of its registry id, translated, as vanilla derives it. */
    public MutableComponent getName() {
        var id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }

    public final BlockState defaultBlockState() {
        return stateDefinition.getPossibleStates().getFirst();
    }
}
