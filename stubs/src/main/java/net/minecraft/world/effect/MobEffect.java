// Stand-in for the game's MobEffect: a bare effect kind, known by its registry holder.
package net.minecraft.world.effect;

/**
 * Empty here; the game's effect has a category and a colour.
 */
public class MobEffect {
}
