// Stand-in for the game's QuartPos: turns block coordinates into 4-block biome cells.
package net.minecraft.core;

public final class QuartPos {
    public static int fromBlock(int block) {
        return block >> 2;
    }
}
