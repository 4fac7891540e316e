// Stand-in for Minecraft's Block: a block kind and its states (the first is the default); whether it is air
// (anything else is a full solid cube that occludes and collides as one) and how it sounds.
package net.minecraft.world.level.block;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block {
    private final boolean air;
    private final SoundType soundType;
    private final StateDefinition<Block, BlockState> stateDefinition;

    /** Each state named by its property values, such as "lit=false"; none = a single state. */
    public Block(boolean air, SoundType soundType, String... states) {
        this.air = air;
        this.soundType = soundType;
        List<String> named = states.length == 0 ? List.of("") : Arrays.asList(states);
        this.stateDefinition = new StateDefinition<>(named.stream().map(values -> new BlockState(this, values)).toList());
    }

    /** The host's side: what its states answer. */
    public boolean isAir() {
        return air;
    }

    public SoundType soundType() {
        return soundType;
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

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
