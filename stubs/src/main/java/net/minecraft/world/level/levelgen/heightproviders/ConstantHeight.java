// Stand-in for the game's ConstantHeight: always the anchor's Y.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public class ConstantHeight extends HeightProvider {
    private final VerticalAnchor value;

    private ConstantHeight(VerticalAnchor value) {
        this.value = value;
    }

    public static ConstantHeight of(VerticalAnchor value) {
        return new ConstantHeight(value);
    }

    @Override
    public int sample(RandomSource random, WorldGenerationContext context) {
        // Ignores the context, which the game uses for anchors relative to world bottom or top.
        return value.y();
    }
}
