// Stand-in for Minecraft's RandomSource: a source of random numbers (vanilla's seeded sources draw as java.util.Random
// does).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    int nextInt(int bound);

    static RandomSource create() {
        return of(new Random());
    }

    static RandomSource createThreadLocalInstance(long seed) {
        return of(new Random(seed));
    }

    private static RandomSource of(Random random) {
        return new RandomSource() {
            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }
        };
    }
}
