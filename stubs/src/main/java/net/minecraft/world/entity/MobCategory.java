// Stand-in for the game's MobCategory: the spawn category of an entity type.
package net.minecraft.world.entity;

/**
 * Only three of the game's categories, with no spawn caps.
 */
public enum MobCategory {
    MONSTER, CREATURE, MISC
}
