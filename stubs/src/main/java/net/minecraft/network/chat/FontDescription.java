// Stand-in for Minecraft's FontDescription: which font a text style draws with.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public interface FontDescription {
    /** A font defined by a resource pack file, assets/<ns>/font/<path>.json. */
    record Resource(Identifier id) implements FontDescription {}
}
