// Stand-in for Sodium's LevelSlice: the level's blocks as Sodium's section meshing reads them (the stand-in's
// LevelRenderer reads through it instead of vanilla's RenderSectionRegion while Sodium is declared).
package net.caffeinemc.mods.sodium.client.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelSlice {
    private final Level level;

    public LevelSlice(Level level) {
        this.level = level;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z));
    }
}
