// Stand-in for the game's PanicGoal: a mob hurt in the last ten ticks runs to a random spot close by.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class PanicGoal extends Goal {
    protected final Mob mob;
    protected final double speedModifier;

    public PanicGoal(Mob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The game's goal also makes a burning or freezing mob panic and sends a burning one
        // toward water.
        return mob.hurtTime > 0;
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getX() + mob.getRandom().nextInt(-5, 6), mob.getY(), mob.getZ() + mob.getRandom().nextInt(-5, 6), speedModifier);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }
}
