/*
 * Gives regeneration for duration ticks to a hurt owner the diggle can reach, to the diggle itself
 * when it is below max health, or to both, skipping anyone who already has the effect. shouldUse
 * keeps the owner only if the owner qualifies, and start applies the effects.
 */
package net.jaltalix.diggles.entity.goals;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public class RegenHealthGoal extends DigglesAbilityGoal {
    protected final int duration;

    /**
     * Set only while the owner qualified in the last shouldUse.
     */
    protected Player owner;

    public RegenHealthGoal(Diggle diggle, int duration) {
        super(diggle, Diggle.Genetics.Abilities.REGEN_HEALTH);
        this.duration = duration;
    }

    @Override
    public boolean shouldUse() {
        if (!diggle.isBaby() && diggle.getOwner() != null) {
            owner = (Player) diggle.getOwner();
            // The owner is checked first. If the owner does not qualify, the diggle's own health
            // decides.
            if (owner.isHurt() && !owner.hasEffect(MobEffects.REGENERATION) && canReach(owner)) {
                return true;
            }
            owner = null;
        }
        return diggle.getHealth() < diggle.getMaxHealth() && !diggle.hasEffect(MobEffects.REGENERATION);
    }

    @Override
    public boolean canContinueToUse() {
        // Parsed as (diggle not regenerating and hurt) or (owner set and not regenerating).
        return !diggle.hasEffect(MobEffects.REGENERATION) && diggle.getHealth() < diggle.getMaxHealth() || (owner != null && !owner.hasEffect(MobEffects.REGENERATION));
    }

    @Override
    public void start() {
        super.start();
        if (owner != null) {
            owner.addEffect(new MobEffectInstance(MobEffects.REGENERATION, duration));
        }
        // Checked again here so a run started only for the owner does not give the diggle an
        // effect it does not need.
        if (diggle.getHealth() < diggle.getMaxHealth() && !diggle.hasEffect(MobEffects.REGENERATION)) {
            diggle.addEffect(new MobEffectInstance(MobEffects.REGENERATION, duration));
        }
    }
}
