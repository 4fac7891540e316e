// Stand-in for Minecraft's NumericTag: an NBT number (byte, short, int, long, float, double).
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
