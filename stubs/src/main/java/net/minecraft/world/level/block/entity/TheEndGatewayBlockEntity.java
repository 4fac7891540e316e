// Stand-in for Minecraft's TheEndGatewayBlockEntity: the gateway's beam clocks, as vanilla keeps them: it spawns over
// its first 200 ticks, and a teleport (the server's block event 1) starts a 40-tick cooldown.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TheEndGatewayBlockEntity extends BlockEntity {
    private static final int SPAWN_TIME = 200;
    private static final int COOLDOWN_TIME = 40;

    private long age;
    private int teleportCooldown;

    public TheEndGatewayBlockEntity(BlockPos pos, BlockState blockState) {
        super(pos, blockState);
    }

    public static void beamAnimationTick(Level level, BlockPos pos, BlockState state, TheEndGatewayBlockEntity entity) {
        entity.age++;
        if (entity.isCoolingDown()) entity.teleportCooldown--;
    }

    public boolean isSpawning() {
        return age < SPAWN_TIME;
    }

    public boolean isCoolingDown() {
        return teleportCooldown > 0;
    }

    public float getSpawnPercent(float partialTicks) {
        return Mth.clamp((age + partialTicks) / SPAWN_TIME, 0.0F, 1.0F);
    }

    public float getCooldownPercent(float partialTicks) {
        return 1.0F - Mth.clamp((teleportCooldown - partialTicks) / COOLDOWN_TIME, 0.0F, 1.0F);
    }

    @Override
    public boolean triggerEvent(int id, int type) {
        if (id != 1) return super.triggerEvent(id, type);
        teleportCooldown = COOLDOWN_TIME;
        return true;
    }
}
