// Stand-in for Minecraft's TextureTransform: a named transform of a render type's texture coordinates, worked out
// when a draw writes its transforms (the glints scroll with the clock).
package net.minecraft.client.renderer.rendertype;

import java.util.function.Supplier;

import net.minecraft.util.Util;

import org.joml.Matrix4f;

public class TextureTransform {
    public static final TextureTransform DEFAULT_TEXTURING = new TextureTransform("default_texturing", Matrix4f::new);
    public static final TextureTransform ARMOR_ENTITY_GLINT_TEXTURING =
            new TextureTransform("armor_entity_glint_texturing", () -> glintTexturing(0.16F));

    private final String name;
    private final Supplier<Matrix4f> matrix;

    public TextureTransform(String name, Supplier<Matrix4f> matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public Matrix4f getMatrix() {
        return matrix.get();
    }

    /** Vanilla's glint scroll at the default glint speed (0.5). */
    private static Matrix4f glintTexturing(float scale) {
        // The glint speed option is never read, so changing it leaves this scroll as it is.
        long time = Util.getMillis() * 4L;
        float u = time % 110000L / 110000.0F;
        float v = time % 30000L / 30000.0F;
        return new Matrix4f().translation(-u, v, 0.0F).rotateZ((float) (Math.PI / 18)).scale(scale);
    }

    @Override
    public String toString() {
        return name;
    }
}
