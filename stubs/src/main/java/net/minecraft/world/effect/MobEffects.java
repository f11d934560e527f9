// Stand-in for the game's MobEffects: the effects the mod names, registered as holders on class init.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final Holder<MobEffect> POISON = register("poison");
    public static final Holder<MobEffect> HUNGER = register("hunger");
    public static final Holder<MobEffect> REGENERATION = register("regeneration");

    private static Holder<MobEffect> register(String name) {
        return BuiltInRegistries.MOB_EFFECT.register(ResourceLocation.withDefaultNamespace(name), new MobEffect());
    }
}
