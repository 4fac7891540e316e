// Stand-in for Minecraft's OptionInstance: one game option's value; a change reaches its update callback.
package net.minecraft.client;

import java.util.Objects;
import java.util.function.Consumer;

public class OptionInstance<T> {
    private T value;
    private final Consumer<T> onValueUpdate;

    public OptionInstance(T initial) {
        this(initial, value -> {});
    }

    private OptionInstance(T initial, Consumer<T> onValueUpdate) {
        this.value = initial;
        this.onValueUpdate = onValueUpdate;
    }

    /**
     * The stub ignores captionId, unlike Minecraft, whose option keeps it as its shown caption.
     */
    public static OptionInstance<Boolean> createBoolean(String captionId, boolean initialValue, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(initialValue, onValueUpdate);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (Objects.equals(this.value, value)) return;
        this.value = value;
        onValueUpdate.accept(value);
    }
}
