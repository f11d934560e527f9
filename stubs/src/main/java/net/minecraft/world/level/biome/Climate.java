// Stand-in for the game's Climate: only the (empty) sampler a biome source is asked with.
package net.minecraft.world.level.biome;

public final class Climate {
    public record Sampler() {
    }
}
