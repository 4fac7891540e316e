// Stand-in for Minecraft's AtlasManager: the game's texture atlases by id (only the GUI sprites are stood in).
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = Map.of(
            AtlasIds.GUI, new TextureAtlas(Identifier.withDefaultNamespace("textures/atlas/gui.png"), "gui/sprites"));

    public TextureAtlas getAtlasOrThrow(Identifier atlasId) {
        TextureAtlas atlas = atlases.get(atlasId);
        // Every id but the GUI atlas throws here, including atlases the game has.
        if (atlas == null) throw new IllegalArgumentException("Invalid atlas id: " + atlasId);
        return atlas;
    }
}
