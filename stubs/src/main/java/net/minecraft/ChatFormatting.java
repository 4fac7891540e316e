// Stand-in for Minecraft's ChatFormatting: the named text colours the mod styles text with.
package net.minecraft;

import org.jspecify.annotations.Nullable;

public enum ChatFormatting {
    DARK_GRAY(0x555555),
    GRAY(0xAAAAAA),
    GOLD(0xFFAA00),
    WHITE(0xFFFFFF);

    private final @Nullable Integer color;

    ChatFormatting(@Nullable Integer color) {
        this.color = color;
    }

    public @Nullable Integer getColor() {
        return color;
    }
}
