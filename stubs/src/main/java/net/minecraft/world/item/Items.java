// Stand-in for the game's Items: the vanilla items the mod and the host use, each registered as "minecraft:<field name>".
package net.minecraft.world.item;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item.Properties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only stack size, durability and nutrition are set: the pickaxes carry no tool or attack data,
 * foods have no saturation, and cocoa beans, melon seeds, glow berries and the wither skeleton
 * skull place no block, though in the game each does.
 */
public class Items {
    public static final Item AIR = item(), APPLE = food(4), BAMBOO = item(), BEDROCK = block(Blocks.BEDROCK), BEETROOT = food(1),
            BEETROOT_SEEDS = seed(Blocks.BEETROOTS, 0), BONE = item(), BOOK = item(), BRUSH = new BrushItem(p(0).durability(64)),
            CARROT = seed(Blocks.CARROTS, 3), COAL = item(), COARSE_DIRT = block(Blocks.COARSE_DIRT), COCOA_BEANS = item(),
            COOKIE = food(2), DEEPSLATE = block(Blocks.DEEPSLATE), DIAMOND = item(), DIRT = block(Blocks.DIRT), DRAGON_BREATH = item(), EMERALD = item(),
            ENCHANTED_BOOK = new Item(p(0).stacksTo(1)), FLINT = item(), GLASS_BOTTLE = item(), GLISTERING_MELON_SLICE = item(),
            GLOW_BERRIES = food(2), GOLDEN_APPLE = food(4), GOLDEN_CARROT = food(6), GOLD_NUGGET = item(),
            GRASS_BLOCK = block(Blocks.GRASS_BLOCK), GRAVEL = block(Blocks.GRAVEL), HONEYCOMB = item(), IRON_NUGGET = item(),
            IRON_PICKAXE = new Item(p(0).durability(250)), LEATHER = item(), MELON_SEEDS = item(), MELON_SLICE = food(2),
            NETHERITE_PICKAXE = new Item(p(0).durability(2031)), OBSIDIAN = block(Blocks.OBSIDIAN), PACKED_ICE = block(Blocks.PACKED_ICE), POISONOUS_POTATO = food(2),
            POTATO = seed(Blocks.POTATOES, 1), RABBIT_FOOT = item(), RABBIT_HIDE = item(), RAW_COPPER = item(), RAW_GOLD = item(),
            RAW_IRON = item(), RED_SAND = block(Blocks.RED_SAND), RED_SANDSTONE = block(Blocks.RED_SANDSTONE),
            ROOTED_DIRT = block(Blocks.ROOTED_DIRT), ROTTEN_FLESH = food(4), SAND = block(Blocks.SAND), SANDSTONE = block(Blocks.SANDSTONE),
            SNOW_BLOCK = block(Blocks.SNOW_BLOCK), SPIDER_EYE = food(2), SPRUCE_WOOD = block(Blocks.SPRUCE_WOOD), STICK = item(),
            STONE = block(Blocks.STONE), STRING = item(), SUSPICIOUS_SAND = block(Blocks.SUSPICIOUS_SAND),
            SWEET_BERRIES = seed(Blocks.SWEET_BERRY_BUSH, 2), WHEAT = item(), WHEAT_SEEDS = seed(Blocks.WHEAT, 0),
            WITHER_SKELETON_SKULL = item();

    static {
        for (Field f : Items.class.getFields()) {
            try {
                BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(f.getName().toLowerCase(Locale.ROOT)), (Item) f.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Properties p(int nutrition) {
        return nutrition > 0 ? new Properties().food(new FoodProperties(nutrition)) : new Properties();
    }

    private static Item item() {
        return new Item(p(0));
    }

    private static Item food(int nutrition) {
        return new Item(p(nutrition));
    }

    private static Item block(Block block) {
        return new BlockItem(block, p(0));
    }

    // A seed or crop item that plants the block (food when nutrition > 0).
    private static Item seed(Block block, int nutrition) {
        return new ItemNameBlockItem(block, p(nutrition));
    }
}
