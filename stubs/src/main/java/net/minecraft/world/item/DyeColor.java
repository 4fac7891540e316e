// Stand-in for Minecraft's DyeColor: the dye colours the stand-in's items use, with their texture tint (opaque ARGB).
package net.minecraft.world.item;

public enum DyeColor {
    RED(0xB02E26);

    private final int textureDiffuseColor;

    DyeColor(int rgb) {
        textureDiffuseColor = 0xFF000000 | rgb;
    }

    public int getTextureDiffuseColor() {
        return textureDiffuseColor;
    }
}
