// Stand-in for Minecraft's AbstractCubeMob: the slimes' bouncing cube body: its size (the box grows with it), its
// squish, and the particles it throws on landing.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class AbstractCubeMob extends Mob {
    private final RandomSource random = RandomSource.create();
    private int size = 1;
    public float targetSquish;
    public float squish;
    public float oSquish;
    private boolean wasOnGround;

    protected AbstractCubeMob(EntityType<? extends AbstractCubeMob> type, Level level) {
        super(type, level);
    }

    public int getSize() {
        return size;
    }

    @Override
    public float getBbWidth() {
        return super.getBbWidth() * size;
    }

    @Override
    public float getBbHeight() {
        return super.getBbHeight() * size;
    }

    protected abstract ParticleOptions getParticleType();

    /** As vanilla: landing throws size x 16 particles around the feet and squashes; leaving the ground stretches. */
    @Override
    public void tick() {
        squish += (targetSquish - squish) * 0.5F;
        oSquish = squish;
        super.tick();
        if (onGround() && !wasOnGround) {
            float width = getBbWidth() * 2.0F;
            for (int i = 0; i < width * 16.0F; i++) {
                float angle = random.nextFloat() * Mth.TWO_PI;
                float distance = random.nextFloat() * 0.5F + 0.5F;
                level().addParticle(getParticleType(), getX() + Mth.sin(angle) * width / 2.0F * distance, getY(),
                        getZ() + Mth.cos(angle) * width / 2.0F * distance, 0.0, 0.0, 0.0);
            }
            targetSquish = -0.5F;
        } else if (!onGround() && wasOnGround) {
            targetSquish = 1.0F;
        }
        wasOnGround = onGround();
        targetSquish *= 0.6F;
    }
}
