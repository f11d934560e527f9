// Stand-in for the game's MobEffectInstance: an effect with a duration in ticks; regeneration heals as it runs.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    // One tick of the effect on the entity; false once it has run out.
    public boolean tick(LivingEntity entity) {
        int interval = 50 >> amplifier;
        // Only regeneration acts here; poison and hunger end without effect, unlike the game,
        // where poison hurts and hunger drains food.
        if (effect.is(MobEffects.REGENERATION) && (interval <= 0 || duration % interval == 0)) entity.heal(1);
        return --duration > 0;
    }
}
