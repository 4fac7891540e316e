// Stand-in for Minecraft's Blocks: the blocks the mod and the stand-in use.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = new Block(Identifier.parse("air"), true, SoundType.STONE);
    public static final Block STONE = new Block(Identifier.parse("stone"), false, SoundType.STONE);
    public static final Block BEDROCK = new Block(Identifier.parse("bedrock"), false, SoundType.STONE);

    private Blocks() {}
}
