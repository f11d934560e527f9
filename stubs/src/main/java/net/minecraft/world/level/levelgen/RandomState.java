// Stand-in for the game's RandomState: hands out the climate sampler biome sources take.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public class RandomState {
    /**
     * A new sampler is made on each call, unlike the game, which hands back the one it built.
     */
    public Climate.Sampler sampler() {
        return new Climate.Sampler();
    }
}
