// Stand-in for Minecraft's Style: a text colour (the only style the mod sets).
package net.minecraft.network.chat;

import org.jspecify.annotations.Nullable;

public record Style(@Nullable TextColor color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(@Nullable TextColor color) {
        return new Style(color);
    }
}
