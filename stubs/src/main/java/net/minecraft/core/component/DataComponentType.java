// Stand-in for Minecraft's DataComponentType: the kind of one piece of data an item stack carries, by name.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
