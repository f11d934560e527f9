// Stand-in for the game's DamageSources: makes the damage sources in use.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC, null);
    }
}
