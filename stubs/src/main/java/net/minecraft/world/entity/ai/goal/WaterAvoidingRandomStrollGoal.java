// Stand-in for the game's WaterAvoidingRandomStrollGoal: now and then walks to a random spot within ten blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final Mob mob;
    protected final double speedModifier;

    public WaterAvoidingRandomStrollGoal(Mob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    // About once every 120 ticks.
    @Override
    public boolean canUse() {
        return mob.getRandom().nextInt(adjustedTickDelay(120)) == 0;
    }

    @Override
    public void start() {
        // Unlike the game's goal, this never prefers land, even for a mob in water.
        mob.getNavigation().moveTo(mob.getX() + mob.getRandom().nextInt(-10, 11), mob.getY(), mob.getZ() + mob.getRandom().nextInt(-10, 11), speedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
