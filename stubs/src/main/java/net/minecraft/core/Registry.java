// Stand-in for Minecraft's Registry: entries by id, in registration order.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    @Nullable Identifier getKey(T value);

    @Nullable T getValue(Identifier id);

    boolean containsKey(Identifier id);

    static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        ((MappedRegistry<? super T>) registry).register(id, value);
        return value;
    }
}
