/*
 * Base for goals that only a diggle with a given genetic ability runs: canUse requires genetics
 * and the ability, then defers to the subclass's shouldUse. Goals that claim the MOVE flag switch
 * canWander off in start and back on in stop.
 */
package net.jaltalix.diggles.entity.goals;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class DigglesAbilityGoal extends Goal {

    protected final Diggle diggle;
    protected final Diggle.Genetics.Abilities ability;

    public DigglesAbilityGoal(Diggle diggle, Diggle.Genetics.Abilities ability) {
        this.diggle = diggle;
        this.ability = ability;
    }

    @Override
    public boolean canUse() {
        if(this.diggle.getGenetics() == null) {
            return false;
        }
        return this.diggle.hasAbility(this.ability) && this.shouldUse();
    }

    public abstract boolean shouldUse();

    @Override
    public void start() {
        if(this.getFlags().contains(Flag.MOVE)) {
            this.diggle.canWander = false;
        }
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        if(this.getFlags().contains(Flag.MOVE)) {
            this.diggle.canWander = true;
        }
    }

    /**
     * Straight-line distance of 15 blocks, with no path check.
     */
    protected boolean canReach(LivingEntity entity) {
        return this.diggle.distanceTo(entity) <= 15.0;
    }
}
