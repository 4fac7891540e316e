// Stand-in for Minecraft's Style: the colour and font of a piece of text.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null, null);

    /**
     * Keeps only colour and font, unlike Minecraft's Style, which also holds bold, italic,
     * underline, and click and hover events.
     */
    private final @Nullable Integer color;
    private final @Nullable FontDescription font;

    private Style(@Nullable Integer color, @Nullable FontDescription font) {
        this.color = color;
        this.font = font;
    }

    public Style withColor(ChatFormatting color) {
        return new Style(color.getColor(), font);
    }

    public Style withColor(@Nullable TextColor color) {
        return new Style(color == null ? null : color.value(), font);
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, font);
    }

    public Style withFont(FontDescription font) {
        return new Style(color, font);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Style that && Objects.equals(color, that.color) && Objects.equals(font, that.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, font);
    }
}
