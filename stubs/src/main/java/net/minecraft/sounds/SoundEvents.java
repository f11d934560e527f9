// Stand-in for the game's SoundEvents: the vanilla sounds the mod plays, registered on class init.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these eight sounds are registered here, each by a default-namespace id on class load; the
 * game's SoundEvents has many more.
 */
public class SoundEvents {
    public static final SoundEvent FOX_EAT = register("entity.fox.eat");
    public static final SoundEvent CHICKEN_EGG = register("entity.chicken.egg");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("block.enchantment_table.use");
    public static final SoundEvent BRUSH_SAND = register("item.brush.brushing.sand");
    public static final SoundEvent BRUSH_SAND_COMPLETED = register("item.brush.brushing.sand.complete");
    public static final SoundEvent BRUSH_GENERIC = register("item.brush.brushing.generic");
    public static final SoundEvent SNOW_BREAK = register("block.snow.break");
    public static final SoundEvent GENERIC_EAT = register("entity.generic.eat");

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        SoundEvent sound = new SoundEvent(id);
        BuiltInRegistries.SOUND_EVENT.register(id, sound);
        return sound;
    }
}
