// Stand-in for the game's Pose: the body pose an entity is in.
package net.minecraft.world.entity;

/**
 * Only two of the game's poses.
 */
public enum Pose {
    STANDING, DIGGING
}
