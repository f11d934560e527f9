// Stand-in for the game's PushReaction: how pistons treat a block (no pistons here).
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK
}
