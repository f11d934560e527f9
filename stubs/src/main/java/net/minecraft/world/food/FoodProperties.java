// Stand-in for the game's food component: how much hunger a food restores.
package net.minecraft.world.food;

/**
 * Holds nutrition only; the game's record also carries saturation.
 */
public record FoodProperties(int nutrition) {
}
