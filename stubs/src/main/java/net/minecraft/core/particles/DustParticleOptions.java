// Stand-in for Minecraft's DustParticleOptions: a coloured dust particle (0xRRGGBB) of a given scale.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        // Kept unclamped and with no getter, unlike the game, which clamps the scale and exposes
        // it.
        this.scale = scale;
    }

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }

    public int getColor() {
        return color;
    }
}
