// Stand-in for DataFixerUpper's DynamicOps: how a codec reads and writes one data format (NBT here): numbers,
// flags, strings, lists and maps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createInt(int value);

    T createFloat(float value);

    /** A flag: 1 or 0, as the stand-in's SNBT reads true and false. */
    default T createBoolean(boolean value) {
        return createInt(value ? 1 : 0);
    }

    DataResult<Number> getNumberValue(T input);

    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> entries);

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(entry -> Pair.of(entry.getKey(), entry.getValue())));
    }

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** The value under a key of a map. */
    default DataResult<T> get(T input, String key) {
        return getMapValues(input).flatMap(entries -> entries
                .filter(entry -> getStringValue(entry.getFirst()).result().filter(key::equals).isPresent())
                .findFirst()
                .map(entry -> DataResult.success(entry.getSecond()))
                .orElseGet(() -> DataResult.error(() -> "No key " + key + " in " + input)));
    }
}
