// Stand-in for Minecraft's AtlasIds: the ids of the game's texture atlases (only the GUI one is stood in).
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public final class AtlasIds {
    public static final Identifier GUI = Identifier.withDefaultNamespace("gui");

    private AtlasIds() {}
}
