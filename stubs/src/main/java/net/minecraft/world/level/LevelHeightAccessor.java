// Stand-in for the game's LevelHeightAccessor: what has a build height (only a type here).
package net.minecraft.world.level;

/**
 * No build height methods are declared here, unlike the game's interface.
 */
public interface LevelHeightAccessor {
}
