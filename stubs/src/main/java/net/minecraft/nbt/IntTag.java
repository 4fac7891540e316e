// Stand-in for Minecraft's IntTag: an NBT int (SNBT bytes, shorts and booleans are read as ints here).
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
