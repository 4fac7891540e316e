// Stand-in for Minecraft's Tag: an NBT value; immutable ones are their own copy.
package net.minecraft.nbt;

public interface Tag {
    default Tag copy() {
        return this;
    }
}
