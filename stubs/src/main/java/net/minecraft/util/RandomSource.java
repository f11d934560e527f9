// Stand-in for the game's random source, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        Random random = new Random();
        return () -> random;
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return () -> random;
    }

    // The backing generator.
    Random random();

    default int nextInt(int bound) {
        return random().nextInt(bound);
    }

    // From min inclusive to max exclusive.
    default int nextInt(int min, int max) {
        return min + nextInt(max - min);
    }

    default float nextFloat() {
        return random().nextFloat();
    }

    default double nextDouble() {
        return random().nextDouble();
    }

    default boolean nextBoolean() {
        return random().nextBoolean();
    }
}
