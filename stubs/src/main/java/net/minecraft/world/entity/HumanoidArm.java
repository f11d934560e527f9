// Stand-in for the game's arm side: which arm holds an item.
package net.minecraft.world.entity;

/**
 * Lacks the game's getOpposite method.
 */
public enum HumanoidArm {
    LEFT,
    RIGHT
}
