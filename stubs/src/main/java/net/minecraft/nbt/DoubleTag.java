// Stand-in for Minecraft's DoubleTag: an NBT double (SNBT floats are read as doubles here).
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    @Override
    public String toString() {
        return value + "d";
    }
}
