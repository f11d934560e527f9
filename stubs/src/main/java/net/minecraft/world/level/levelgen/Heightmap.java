// Stand-in for the game's Heightmap: only the heightmap kinds a generator is asked for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE, OCEAN_FLOOR }
}
