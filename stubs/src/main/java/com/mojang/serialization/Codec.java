// Stand-in for DataFixerUpper's Codec: reads a value from any DynamicOps format and writes it back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }
    };

    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }
    };

    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public <T> DataResult<Float> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Float input) {
            return DataResult.success(ops.createFloat(input));
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(number -> number.intValue() != 0);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }
    };

    /** A list of this codec's values. */
    default Codec<List<A>> listOf() {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(values -> {
                    List<A> list = new ArrayList<>();
                    for (T value : (Iterable<T>) values::iterator) {
                        DataResult<A> one = codec.parse(ops, value);
                        // At the first element that fails, this stub gives back that error and
                        // keeps none of the list. DataFixerUpper's list codec instead goes on
                        // through the rest and keeps the elements it could read as a partial
                        // result.
                        if (!one.isSuccess()) return one.map(List::of);
                        list.add(one.getOrThrow());
                    }
                    return DataResult.success(list);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> values = new ArrayList<>();
                for (A value : input) {
                    DataResult<T> one = codec.encodeStart(ops, value);
                    if (!one.isSuccess()) return one;
                    values.add(one.getOrThrow());
                }
                return DataResult.success(ops.createList(values.stream()));
            }
        };
    }

    /** The value under a key of a map read with this codec, or the fallback when the key is absent (an optional field). */
    default <T> DataResult<A> parseField(DynamicOps<T> ops, T input, String key, A fallback) {
        return ops.get(input, key).result().map(value -> parse(ops, value)).orElseGet(() -> DataResult.success(fallback));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return codec.parse(ops, input).map(to);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return codec.encodeStart(ops, from.apply(input));
            }
        };
    }
}
