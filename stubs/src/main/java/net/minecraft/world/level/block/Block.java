// Stand-in for Minecraft's Block: a kind of block (the stand-in has no block states or shapes here).
package net.minecraft.world.level.block;

public class Block {
}
