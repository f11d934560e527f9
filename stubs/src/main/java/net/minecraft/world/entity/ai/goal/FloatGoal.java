// Stand-in for the game's FloatGoal: a mob in a liquid rises out of it.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return !mob.level().getBlockState(mob.blockPosition()).getFluidState().isEmpty();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // The game instead makes the mob jump on 80% of ticks.
        mob.setPos(mob.getX(), mob.getY() + 0.1, mob.getZ());
    }
}
