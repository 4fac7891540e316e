// Stand-in for Minecraft's TranslatableContents: a translation key with its fallback and arguments.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

import org.jspecify.annotations.Nullable;

public record TranslatableContents(String key, @Nullable String fallback, Object[] args) implements ComponentContents {
    public String getKey() {
        return key;
    }
}
