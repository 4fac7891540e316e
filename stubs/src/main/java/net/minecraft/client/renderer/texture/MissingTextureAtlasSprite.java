// Stand-in for Minecraft's MissingTextureAtlasSprite: the name of the sprite an atlas gives for one it lacks.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public final class MissingTextureAtlasSprite {
    private static final Identifier MISSING_TEXTURE_LOCATION = Identifier.withDefaultNamespace("missingno");

    private MissingTextureAtlasSprite() {}

    public static Identifier getLocation() {
        return MISSING_TEXTURE_LOCATION;
    }
}
