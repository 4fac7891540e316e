// Stand-in for Minecraft's BlockModelShaper: each block state's model, of which the stand-in keeps the particle
// sprite: the block's texture in the block atlas, laid out in a 64 x 64 grid in the order the blocks are asked for.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private static final Identifier BLOCK_ATLAS = Identifier.parse("textures/atlas/blocks.png");
    private static final int GRID = 64;

    private final Map<Block, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite getParticleIcon(BlockState state) {
        return sprites.computeIfAbsent(state.getBlock(), block -> {
            int cell = sprites.size();
            float u = (cell % GRID) / (float) GRID;
            float v = (cell / GRID) / (float) GRID;
            return new TextureAtlasSprite(BLOCK_ATLAS, u, u + 1.0F / GRID, v, v + 1.0F / GRID);
        });
    }
}
