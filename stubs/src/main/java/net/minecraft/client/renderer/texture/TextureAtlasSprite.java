// Stand-in for Minecraft's TextureAtlasSprite: a sprite's contents (its name; the block grid's sprites carry none)
// and its place in its atlas (u and v from 0 to 1).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class TextureAtlasSprite {
    private final Identifier atlasLocation;
    private final @Nullable SpriteContents contents;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public TextureAtlasSprite(Identifier atlasLocation, float u0, float u1, float v0, float v1) {
        this(atlasLocation, null, u0, u1, v0, v1);
    }

    public TextureAtlasSprite(Identifier atlasLocation, @Nullable SpriteContents contents, float u0, float u1, float v0, float v1) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public Identifier atlasLocation() {
        return atlasLocation;
    }

    public @Nullable SpriteContents contents() {
        return contents;
    }

    /** The atlas u at a fraction (0..1) across the sprite. */
    public float getU(float offset) {
        return u0 + (u1 - u0) * offset;
    }

    public float getV(float offset) {
        return v0 + (v1 - v0) * offset;
    }

    public float getU0() {
        return u0;
    }

    public float getU1() {
        return u1;
    }

    public float getV0() {
        return v0;
    }

    public float getV1() {
        return v1;
    }
}
