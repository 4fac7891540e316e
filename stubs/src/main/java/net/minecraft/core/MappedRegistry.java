// Stand-in for Minecraft's MappedRegistry: a registry kept in maps, in order of registration.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();
    private final Map<Identifier, T> byKey = new HashMap<>();

    /**
     * Registration is accepted at any time in this stub: it has no freezing, unlike Minecraft's
     * registry, which refuses to register once frozen.
     */
    void register(Identifier id, T value) {
        if (byKey.putIfAbsent(id, value) != null) throw new IllegalStateException("Adding duplicate key " + id);
        keys.put(value, id);
        byId.add(value);
    }

    @Override
    public @Nullable Identifier getKey(T value) {
        return keys.get(value);
    }

    @Override
    public int getId(@Nullable T value) {
        return byId.indexOf(value);
    }

    @Override
    public @Nullable T getValue(@Nullable Identifier id) {
        return byKey.get(id);
    }

    @Override
    public boolean containsKey(Identifier id) {
        return byKey.containsKey(id);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.iterator();
    }
}
