/*
 * Makes a diggle eat the food in its main hand when it wants to, healing by the food's nutrition
 * (1 if it has no food component) before diggleEat, then waiting 60 canUse checks before the next
 * meal.
 */
package net.jaltalix.diggles.entity.goals;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.food.FoodProperties;

public class EatItemInHandGoal extends Goal {

    protected final Diggle diggle;
    protected int eatCooldown;

    public EatItemInHandGoal(Diggle diggle) {
        this.diggle = diggle;
    }


    @Override
    public boolean canUse() {
        if(this.diggle.isFood(this.diggle.getMainHandItem())) {
            // The cooldown only drains here, one per canUse check made while food is held.
            if(eatCooldown > 0) {
                --eatCooldown;
                return false;
            }
            return this.diggle.wantsToEat();
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // start() sets the cooldown to 60, so this is false right away and each run eats once.
        return eatCooldown <= 0 && this.diggle.isFood(this.diggle.getMainHandItem());
    }

    @Override
    public void start() {
        super.start();
        FoodProperties foodProperties = this.diggle.getMainHandItem().get(DataComponents.FOOD);
        this.diggle.heal(foodProperties != null ? foodProperties.nutrition() : 1.0f);
        this.diggle.diggleEat(this.diggle.level(), this.diggle.getMainHandItem());
        this.eatCooldown = 60;
    }
}
