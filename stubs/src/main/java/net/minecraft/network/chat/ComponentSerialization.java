// Stand-in for Minecraft's ComponentSerialization: text saved as a string (a literal) or a map with "text" or
// "translate"; the stand-in writes the resolved string.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            DataResult<String> literal = ops.getStringValue(input);
            if (literal.isSuccess()) return literal.map(Component::literal);
            DataResult<Component> text = ops.get(input, "text").flatMap(ops::getStringValue).map(Component::literal);
            return text.isSuccess() ? text : ops.get(input, "translate").flatMap(ops::getStringValue).map(Component::translatable);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
            return DataResult.success(ops.createString(input.getString()));
        }
    };

    private ComponentSerialization() {}
}
