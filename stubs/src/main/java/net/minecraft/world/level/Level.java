// Stand-in for Minecraft's Level: its blocks (air where none was set) and block entities (an entity block's is made
// when it is set, dropped when another block replaces it), block events (handed to the block entity), height range,
// game time, tick rate, scoreboard and the registries it knows (the built-in ones).
package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements BlockAndTintGetter {
    /** The overworld's height range: y from -64 to 319. */
    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;

    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final TickRateManager tickRateManager = new TickRateManager();
    private final Scoreboard scoreboard = new Scoreboard();
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
        if (!state.is(old.getBlock())) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock block) setBlockEntity(block.newBlockEntity(pos, state));
        }
        sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
    }

    /** A block event (the server's block event packet): the block entity there takes it, as vanilla's entity blocks do. */
    public void blockEvent(BlockPos pos, Block block, int b0, int b1) {
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && getBlockState(pos).is(block)) blockEntity.triggerEvent(b0, b1);
    }

    /** The host's side: the block entities, in the order they were set. */
    public Collection<BlockEntity> blockEntities() {
        return blockEntities.values();
    }

    /** Each block entity's ticker: the end gateway's beam animation is the only one stood in. */
    public void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (blockEntity instanceof TheEndGatewayBlockEntity gateway)
                TheEndGatewayBlockEntity.beamAnimationTick(this, gateway.getBlockPos(), gateway.getBlockState(), gateway);
        }
    }

    /** Client levels show it; elsewhere nothing happens. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    /** The host's side: where blocks other than air are. */
    public Set<BlockPos> blockPositions() {
        return blocks.keySet();
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public int getMinSectionY() {
        return SectionPos.blockToSectionCoord(MIN_Y);
    }

    public int getMaxY() {
        return MIN_Y + HEIGHT - 1;
    }

    public int getMaxSectionY() {
        return SectionPos.blockToSectionCoord(MIN_Y + HEIGHT - 1);
    }

    public long getGameTime() {
        return gameTime;
    }

    public TickRateManager tickRateManager() {
        return tickRateManager;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
