// Stand-in for the game's Biome: a plain object; its id and tags live in BuiltInRegistries.BIOME.
package net.minecraft.world.level.biome;

public class Biome {
}
