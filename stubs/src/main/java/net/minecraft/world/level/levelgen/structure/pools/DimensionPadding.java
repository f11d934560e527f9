// Stand-in for the game's DimensionPadding: only "no padding".
package net.minecraft.world.level.levelgen.structure.pools;

public final class DimensionPadding {
    public static final DimensionPadding ZERO = new DimensionPadding();

    private DimensionPadding() {
    }
}
