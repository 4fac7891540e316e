// Stand-in for Minecraft's SpriteContents: a sprite's own texture, by name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name) {}
