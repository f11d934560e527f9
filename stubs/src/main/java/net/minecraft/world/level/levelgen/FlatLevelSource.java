// Stand-in for the game's FlatLevelSource: flat terrain whose surface height the caller sets.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FlatLevelSource extends ChunkGenerator {
    private final int surfaceHeight;

    public FlatLevelSource(int surfaceHeight, BiomeSource biomeSource) {
        super(biomeSource);
        this.surfaceHeight = surfaceHeight;
    }

    @Override
    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // One fixed height for every column and heightmap type; the game derives it from layer
        // settings.
        return surfaceHeight;
    }
}
