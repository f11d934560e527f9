// Stand-in for the game's DamageType: only the type named by the DamageTypes keys.
package net.minecraft.world.damagesource;

/**
 * Empty here; the game's damage type holds a message id, scaling and exhaustion.
 */
public class DamageType {
}
