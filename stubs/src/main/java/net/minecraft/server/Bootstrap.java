// Stand-in for the game's Bootstrap: loads the vanilla content once and binds the vanilla tag members the jobs reach.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.Tags;

public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (String c : List.of("world.level.block.Blocks", "world.item.Items", "world.entity.EntityType", "sounds.SoundEvents",
                "world.effect.MobEffects", "world.item.enchantment.Enchantments", "world.level.biome.Biomes", "core.component.DataComponents")) {
            try {
                Class.forName("net.minecraft." + c);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // The game's bootStrap binds no tags, which come from data packs on server load. Here a
        // tag holds only the ids listed below, so any other vanilla block, item, entity type or
        // biome is outside it.
        String ores = "coal_ore iron_ore copper_ore gold_ore diamond_ore emerald_ore";
        bind(BuiltInRegistries.BLOCK, BlockTags.DIRT, "dirt grass_block coarse_dirt rooted_dirt");
        bind(BuiltInRegistries.BLOCK, BlockTags.BASE_STONE_OVERWORLD, "stone deepslate");
        bind(BuiltInRegistries.BLOCK, BlockTags.MINEABLE_WITH_PICKAXE, "stone deepslate obsidian sandstone red_sandstone packed_ice " + ores);
        bind(BuiltInRegistries.BLOCK, BlockTags.MINEABLE_WITH_SHOVEL, "dirt grass_block coarse_dirt rooted_dirt sand red_sand suspicious_sand gravel snow_block");
        bind(BuiltInRegistries.BLOCK, BlockTags.MINEABLE_WITH_AXE, "spruce_wood");
        bind(BuiltInRegistries.BLOCK, BlockTags.NEEDS_DIAMOND_TOOL, "obsidian");
        bind(BuiltInRegistries.BLOCK, BlockTags.REPLACEABLE, "air short_grass water fire");
        bind(BuiltInRegistries.BLOCK, BlockTags.SNOW, "snow_block");
        bind(BuiltInRegistries.BLOCK, Tags.Blocks.ORES, ores);
        bind(BuiltInRegistries.ITEM, ItemTags.MEAT, "rotten_flesh");
        bind(BuiltInRegistries.ENTITY_TYPE, EntityTypeTags.AQUATIC, "cod");
        bind(BuiltInRegistries.ENTITY_TYPE, EntityTypeTags.UNDEAD, "zombie skeleton wither");
        bind(BuiltInRegistries.ENTITY_TYPE, EntityTypeTags.ZOMBIES, "zombie");
        bind(BuiltInRegistries.ENTITY_TYPE, EntityTypeTags.SKELETONS, "skeleton");
        bind(BuiltInRegistries.ENTITY_TYPE, EntityTypeTags.ARTHROPOD, "spider");
        bind(BuiltInRegistries.ENTITY_TYPE, Tags.EntityTypes.BOSSES, "ender_dragon wither");
        bind(BuiltInRegistries.BIOME, BiomeTags.IS_FOREST, "forest");
        bind(BuiltInRegistries.BIOME, BiomeTags.HAS_DESERT_PYRAMID, "desert");
        bind(BuiltInRegistries.BIOME, BiomeTags.HAS_MINESHAFT_MESA, "badlands");
        bind(BuiltInRegistries.BIOME, BiomeTags.HAS_JUNGLE_TEMPLE, "jungle");
        // Every enchantment but the treasure ones and curses.
        for (ResourceLocation id : BuiltInRegistries.ENCHANTMENT.keySet())
            if (!id.getPath().matches("mending|frost_walker|soul_speed|swift_sneak|.*curse")) bind(BuiltInRegistries.ENCHANTMENT, EnchantmentTags.IN_ENCHANTING_TABLE, id.getPath());
    }

    // Ids not registered here are skipped.
    private static <T> void bind(Registry<T> registry, TagKey<T> tag, String ids) {
        for (String id : ids.split(" ")) {
            T value = registry.get(ResourceLocation.withDefaultNamespace(id));
            if (value != null) registry.bindTag(tag, value);
        }
    }
}
