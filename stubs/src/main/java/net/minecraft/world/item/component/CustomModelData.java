// Stand-in for Minecraft's CustomModelData: the values an item model may select on; its codec reads the four optional
// lists floats, flags, strings and colors.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    public static final Codec<CustomModelData> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<CustomModelData> parse(DynamicOps<T> ops, T input) {
            // Colors parse only as integers here; vanilla's color codec also accepts a list of
            // three floats for red, green and blue.
            return Codec.FLOAT.listOf().parseField(ops, input, "floats", List.of()).flatMap(floats ->
                    Codec.BOOL.listOf().parseField(ops, input, "flags", List.of()).flatMap(flags ->
                    Codec.STRING.listOf().parseField(ops, input, "strings", List.of()).flatMap(strings ->
                    Codec.INT.listOf().parseField(ops, input, "colors", List.of()).map(colors ->
                            new CustomModelData(floats, flags, strings, colors)))));
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CustomModelData data) {
            Map<T, T> map = new LinkedHashMap<>();
            if (!data.floats.isEmpty()) map.put(ops.createString("floats"), Codec.FLOAT.listOf().encodeStart(ops, data.floats).getOrThrow());
            if (!data.flags.isEmpty()) map.put(ops.createString("flags"), Codec.BOOL.listOf().encodeStart(ops, data.flags).getOrThrow());
            if (!data.strings.isEmpty()) map.put(ops.createString("strings"), Codec.STRING.listOf().encodeStart(ops, data.strings).getOrThrow());
            if (!data.colors.isEmpty()) map.put(ops.createString("colors"), Codec.INT.listOf().encodeStart(ops, data.colors).getOrThrow());
            return DataResult.success(ops.createMap(map));
        }
    };
}
