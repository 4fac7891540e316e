// Stand-in for Minecraft's Registry: values by id, numbered in order of registration.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    @Nullable Identifier getKey(T value);

    int getId(@Nullable T value);

    @Nullable T getValue(@Nullable Identifier id);

    boolean containsKey(Identifier id);

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.withDefaultNamespace(id), value);
    }
}
