// Stand-in for the game's Blocks: the vanilla blocks the mod and its jobs reach, registered on class init.
package net.minecraft.world.level.block;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = new Block(p(SoundType.STONE).noCollission()), STONE = b(SoundType.STONE), DEEPSLATE = b(SoundType.STONE),
            BEDROCK = b(SoundType.STONE), OBSIDIAN = b(SoundType.STONE), GRASS_BLOCK = new GrassBlock(p(SoundType.GRASS)),
            DIRT = b(SoundType.GRAVEL), COARSE_DIRT = b(SoundType.GRAVEL), ROOTED_DIRT = b(SoundType.ROOTED_DIRT),
            SHORT_GRASS = new Block(p(SoundType.GRASS).noCollission()), SAND = b(SoundType.SAND), RED_SAND = b(SoundType.SAND),
            SUSPICIOUS_SAND = b(SoundType.SAND), GRAVEL = b(SoundType.GRAVEL), SANDSTONE = b(SoundType.STONE), RED_SANDSTONE = b(SoundType.STONE),
            SNOW_BLOCK = b(SoundType.SNOW), PACKED_ICE = b(SoundType.GLASS), SPRUCE_WOOD = b(SoundType.WOOD),
            COAL_ORE = b(SoundType.STONE), IRON_ORE = b(SoundType.STONE), COPPER_ORE = b(SoundType.STONE), GOLD_ORE = b(SoundType.STONE),
            DIAMOND_ORE = b(SoundType.STONE), EMERALD_ORE = b(SoundType.STONE),
            WHEAT = new CropBlock("wheat", crop()), CARROTS = new CropBlock("carrot", crop()), POTATOES = new CropBlock("potato", crop()),
            BEETROOTS = new CropBlock("beetroot", crop()), SWEET_BERRY_BUSH = new SweetBerryBushBlock(p(SoundType.SWEET_BERRY_BUSH).noCollission()),
            FIRE = new FireBlock(p(SoundType.STONE).noCollission()), WATER = new Block(p(SoundType.STONE).noCollission().liquid());

    static {
        // Every public field is registered under its lower-cased name, so a new field's name must
        // be its game id. The game registers each block under an explicit id.
        for (Field f : Blocks.class.getFields()) {
            try {
                BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(f.getName().toLowerCase(Locale.ROOT)), (Block) f.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Properties p(SoundType sound) {
        return Properties.of().sound(sound);
    }

    private static Block b(SoundType sound) {
        return new Block(p(sound));
    }

    private static Properties crop() {
        return p(SoundType.CROP).noCollission();
    }
}
