// Stand-in for the game's SoundType: a block's break and place sounds.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType POWDER_SNOW = new SoundType("powder_snow");
    public static final SoundType ROOTED_DIRT = new SoundType("rooted_dirt");
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType SWEET_BERRY_BUSH = new SoundType("sweet_berry_bush");

    private final SoundEvent breakSound, placeSound;

    /**
     * Makes new break and place events named block.<name>.break and block.<name>.place. The game's
     * SoundType takes its events plus a volume and pitch.
     */
    public SoundType(String name) {
        breakSound = new SoundEvent(ResourceLocation.withDefaultNamespace("block." + name + ".break"));
        placeSound = new SoundEvent(ResourceLocation.withDefaultNamespace("block." + name + ".place"));
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
