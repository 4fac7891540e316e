// Stand-in for Minecraft's ParticleTypes: the particle types the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

/**
 * Unlike Minecraft, which registers each type in its particle type registry, this stub registers
 * none.
 */
public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(Identifier.parse("block"));
    public static final ParticleType<BlockParticleOption> FALLING_DUST = new ParticleType<>(Identifier.parse("falling_dust"));
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>(Identifier.parse("dust"));
    public static final SimpleParticleType ITEM_SLIME = new SimpleParticleType(Identifier.parse("item_slime"));
    public static final SimpleParticleType SMOKE = new SimpleParticleType(Identifier.parse("smoke"));
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType(Identifier.parse("reverse_portal"));
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType(Identifier.parse("happy_villager"));

    private ParticleTypes() {}
}
