// Stand-in for LambDynamicLights' TheEndGatewayBeamLightBehavior: an end gateway's beam lights the blocks near it,
// 15 at the beam (the gateway's column, from the gateway up to the top of the level) and less by the falloff ratio
// for each block away from it.
package dev.lambdaurora.lambdynlights.echo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;

public record TheEndGatewayBeamLightBehavior(TheEndGatewayBlockEntity gateway) {
    public double lightAtPos(BlockPos pos, double falloffRatio) {
        BlockPos at = gateway.getBlockPos();
        Level level = gateway.getLevel();
        double top = level == null ? at.getY() : level.getMaxY();
        double dy = pos.getY() < at.getY() ? at.getY() - pos.getY() : Math.max(0, pos.getY() - top);
        double dx = pos.getX() - at.getX();
        double dz = pos.getZ() - at.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        return Math.max(0.0, 15.0 - falloffRatio * distance);
    }
}
