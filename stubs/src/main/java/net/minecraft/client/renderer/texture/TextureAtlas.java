// Stand-in for Minecraft's TextureAtlas: the sprites stitched from one folder of textures/ in the resource packs in
// force, looked up when asked (no image is stitched); a sprite without its png is the missing one. Sprites sit
// whole in the atlas (u and v from 0 to 1).
package net.minecraft.client.renderer.texture;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class TextureAtlas {
    private final Identifier location;
    private final String folder;

    public TextureAtlas(Identifier location, String folder) {
        this.location = location;
        this.folder = folder;
    }

    public TextureAtlasSprite getSprite(Identifier id) {
        Identifier texture = Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/" + folder + "/" + id.getPath() + ".png");
        boolean present = Minecraft.getInstance().getResourceManager().getResource(texture).isPresent();
        // A new sprite on every call, spanning the whole 0..1 range, unlike a stitched sprite in
        // the game.
        return new TextureAtlasSprite(location, new SpriteContents(present ? id : MissingTextureAtlasSprite.getLocation()), 0, 1, 0, 1);
    }
}
