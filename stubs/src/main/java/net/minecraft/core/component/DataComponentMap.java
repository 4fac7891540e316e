// Stand-in for Minecraft's DataComponentMap: data components by type.
package net.minecraft.core.component;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface DataComponentMap {
    <T> @Nullable T get(DataComponentType<? extends T> type);
}
