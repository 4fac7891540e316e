// Stand-in for Minecraft's LongTag: an NBT long.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    @Override
    public String toString() {
        return value + "L";
    }
}
