// Stand-in for the game's PathType: what a block position is to a walking mob.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED, WALKABLE, DANGER_OTHER, DAMAGE_OTHER
}
