// Stand-in for Minecraft's TheEndGatewayBlock: the end gateway, whose block entity keeps its beam clocks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TheEndGatewayBlock extends Block implements EntityBlock {
    public TheEndGatewayBlock() {
        super(false, SoundType.STONE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TheEndGatewayBlockEntity(pos, state);
    }
}
