// Stand-in for Forge's BabyEntitySpawnEvent: posted when two mobs breed; handlers may cancel it.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.Event;

public class BabyEntitySpawnEvent extends Event {
    private final @Nullable AgeableMob child;

    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, @Nullable AgeableMob child) {
        this.child = child;
    }

    public @Nullable AgeableMob getChild() {
        return child;
    }
}
