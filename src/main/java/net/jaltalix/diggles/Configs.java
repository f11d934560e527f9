/*
 * Declares the mod's common and server settings with Forge's config builder and turns their raw
 * string lists into lookup data. A static block builds both specs once, when the class loads. Each
 * builder runs a nested class constructor that registers its keys with defaults, and the resulting
 * pair yields the live settings object and the spec to register. When Forge loads or reloads a
 * config, the matching event handler calls update on that side, which converts item, block and
 * biome ids into maps. The listContains helpers test a registry entry against lists that mix plain
 * ids and '#'-prefixed tags.
 */
package net.jaltalix.diggles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.structure.RuinsStructure;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.Tags;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Subscribed on the mod event bus, so the two static handlers at the end receive config loading
 * and reloading events for the "diggles" mod id.
 */
@Mod.EventBusSubscriber(modid = "diggles", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Configs {

    /**
     * Specs to register with Forge; COMMON and SERVER read their values through the ConfigValue
     * handles created while these specs were built.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final ForgeConfigSpec SERVER_SPEC;

    public static final Configs.Common COMMON;
    public static final Configs.Server SERVER;

    static {
        // configure runs the constructor with the builder and then builds the spec, so every
        // ConfigValue field of the returned instance is assigned before the spec exists.
        Pair<Configs.Common, ForgeConfigSpec> commonSpec = new ForgeConfigSpec.Builder().configure(Configs.Common::new);
        Pair<Configs.Server, ForgeConfigSpec> serverSpec = new ForgeConfigSpec.Builder().configure(Configs.Server::new);

        COMMON_SPEC = commonSpec.getRight();
        COMMON = commonSpec.getLeft();

        SERVER_SPEC = serverSpec.getRight();
        SERVER = serverSpec.getLeft();
    }

    /**
     * Client-and-server settings: the raw config handles plus the parsed loot table and diet maps
     * that update derives from them.
     */
    public static class Common {
        /**
         * Default diets per species, turned into id strings for the config defaults by
         * getDefaultFoods. Map.of returns null for a missing key, so any species passed to
         * getDefaultFoods must have an entry here or the stream call throws.
         */
        public static final Map<Diggle.Species, List<Item>> DEFAULT_FOOD_ITEMS = Map.of(
                Diggle.Species.MEADOW, List.of(Items.WHEAT, Items.APPLE, Items.BEETROOT, Items.CARROT, Items.POTATO, Items.HONEYCOMB),
                Diggle.Species.DESERT, List.of(Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS, Items.MELON_SEEDS, Items.ROTTEN_FLESH, Items.SPIDER_EYE),
                Diggle.Species.RED_DESERT, List.of(Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS, Items.MELON_SEEDS, Items.ROTTEN_FLESH, Items.SPIDER_EYE),
                Diggle.Species.JUNGLE, List.of(Items.WHEAT, Items.COCOA_BEANS, Items.MELON_SLICE, Items.APPLE, Items.BAMBOO, Items.HONEYCOMB),
                Diggle.Species.CAVE, List.of(Items.GLOW_BERRIES, Items.BEETROOT, Items.CARROT, Items.POTATO, Items.ROTTEN_FLESH, Items.SPIDER_EYE),
                Diggle.Species.SNOWY, List.of(Items.WHEAT, Items.SWEET_BERRIES, Items.BEETROOT, Items.POTATO, Items.CARROT),
                Diggle.Species.CHERRY, List.of(Items.WHEAT, Items.APPLE, Items.BEETROOT, Items.CARROT, Items.POTATO, Items.HONEYCOMB),
                Diggle.Species.FAIRY, List.of(Items.GOLDEN_APPLE, Items.GOLDEN_CARROT, Items.GLISTERING_MELON_SLICE, Items.COOKIE)
        );

        /**
         * Filled by update; both start empty, so code that reads them before the first config load
         * sees no loot and no foods. update assigns new maps instead of clearing these, so a
         * reference taken earlier keeps the old contents.
         */
        public Map<Block, List<ItemStack>> diggingLootTable = new HashMap<>();
        public Map<Diggle.Species, List<Item>> diggleFoods = new HashMap<>();

        /**
         * One handle per species; update reads them in the same species order to rebuild
         * diggleFoods.
         */
        public ConfigValue<List<? extends String>> meadow_diggle_foods;
        public ConfigValue<List<? extends String>> desert_diggle_foods;
        public ConfigValue<List<? extends String>> red_desert_diggle_foods;
        public ConfigValue<List<? extends String>> jungle_diggle_foods;
        public ConfigValue<List<? extends String>> cave_diggle_foods;
        public ConfigValue<List<? extends String>> snowy_diggle_foods;
        public ConfigValue<List<? extends String>> cherry_diggle_foods;
        public ConfigValue<List<? extends String>> fairy_diggle_foods;

        public ConfigValue<List<? extends String>> enchanting_food_items;
        public ConfigValue<Boolean> canEnchantItems;
        public ConfigValue<Boolean> canPickPocket;
        public ConfigValue<Boolean> canDigThroughStone;
        public ConfigValue<Boolean> dropBlocksWhenTunneling;
        public ConfigValue<Boolean> canDigUpItems;
        public ConfigValue<Boolean> canDigBurrows;
        public ConfigValue<List<? extends String>> blacklistedStoreItems;

        /**
         * Cooldowns and durations are plain Integer defines with no range check, so zero or
         * negative values are accepted as written.
         */
        public ConfigValue<Integer> diggingInterval;
        public ConfigValue<Integer> pickPocketInterval;
        public ConfigValue<Integer> enchantInterval;
        public ConfigValue<List<? extends String>> diggingBlocks;
        /**
         * Nested list: each inner list belongs to the block at the same index in diggingBlocks.
         */
        public ConfigValue<List<? extends List<String>>> diggingItems;
        public ConfigValue<List<? extends String>> blacklistedPickPocketEntities;
        public ConfigValue<List<? extends String>> blacklistedPickPocketItems;
        public ConfigValue<List<? extends String>> entitiesToHurtWhenPickPocketed;

        public Common(ForgeConfigSpec.Builder builder) {
            // push opens the "diggles-common" section; every key below sits under it until the pop
            // at the end, so the two calls must stay paired.
            builder.push("diggles-common");

            this.meadow_diggle_foods = builder
                    .comment("Food items for Meadow Diggles.")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_meadow", getDefaultFoods(Diggle.Species.MEADOW), Objects::nonNull);

            this.desert_diggle_foods = builder
                    .comment("Food items for Desert Diggles.")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_desert", getDefaultFoods(Diggle.Species.DESERT), Objects::nonNull);

            this.red_desert_diggle_foods = builder
                    .comment("Food items for Red Desert Diggles.")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_red_desert", getDefaultFoods(Diggle.Species.RED_DESERT), Objects::nonNull);

            this.jungle_diggle_foods = builder
                    .comment("Food items for Jungle Diggles.")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_jungle", getDefaultFoods(Diggle.Species.JUNGLE), Objects::nonNull);

            this.cave_diggle_foods = builder
                    .comment("Food items for Cave Diggles.")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_cave", getDefaultFoods(Diggle.Species.CAVE), Objects::nonNull);

            this.snowy_diggle_foods = builder
                    .comment("Food items for Snowy Diggles.")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_snowy", getDefaultFoods(Diggle.Species.SNOWY), Objects::nonNull);

            this.cherry_diggle_foods = builder
                    .comment("Food items for Cherry Diggles.")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_cherry", getDefaultFoods(Diggle.Species.CHERRY), Objects::nonNull);

            this.fairy_diggle_foods = builder
                    .comment("Food items for Fairy Diggles.")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_fairy", getDefaultFoods(Diggle.Species.FAIRY), Objects::nonNull);

            // Reuses the Fairy defaults, so this key starts with the same four items as
            // foods_fairy but is stored and edited separately.
            this.enchanting_food_items = builder
                    .comment("A list of items a Diggle can consume to enchant a held item")
                    .comment("must be formatted as: \"mod_name:item1\", \"mod_name:item2\"")
                    .defineList("foods_for_enchanting", getDefaultFoods(Diggle.Species.FAIRY), Objects::nonNull);

            // Each feature toggle defaults to true, so all behaviours are on in a fresh config.
            this.canDigUpItems = builder
                    .comment("Toggles if Diggles can dig up items")
                    .define("can_dig_items", true);

            this.canPickPocket = builder
                    .comment("Toggles if Diggles that can pick-pocket will steal items from other entities")
                    .define("can_pickpocket", true);

            this.canDigThroughStone = builder
                    .comment("Toggles if Diggles that can dig stone will dig tunnels and mine for ores")
                    .define("can_dig_stone", true);

            this.canDigBurrows = builder
                    .comment("Toggles if adult Diggles will place a burrow block to nest in.")
                    .define("can_burrow", true);

            this.canEnchantItems = builder
                    .comment("Toggles if Diggles that can use magic can enchant held items.")
                    .define("can_enchant", true);

            this.dropBlocksWhenTunneling = builder
                    .comment("Toggles if all the blocks Diggles break will drop when tunneling for ores. Does not affect blocks that are ores.")
                    .comment("Can be turned off if the item drops lags the game.")
                    .define("drop_blocks_when_tunneling", true);

            // defineListAllowEmpty accepts an empty list, unlike the food keys built with
            // defineList; the validator here only rejects null elements, not badly formed ids or
            // tags.
            this.blacklistedStoreItems = builder
                    .comment("A list of items that Diggles will not store in their cheeks.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:item\"")
                    .defineListAllowEmpty("blacklisted_store_items", List.of(), Objects::nonNull);

            this.blacklistedPickPocketEntities = builder
                    .comment("A list of entities that cannot be pick-pocketed by a Diggle.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:entity\"")
                    .defineListAllowEmpty("blacklisted_pickpocket_entities", List.of(
                            Utils.tagToString(Tags.EntityTypes.BOSSES),
                            Utils.tagToString(EntityTypeTags.AQUATIC),
                            Utils.entityToString(EntityType.IRON_GOLEM),
                            Utils.entityToString(EntityType.WARDEN),
                            Utils.entityToString(EntityType.BREEZE),
                            Utils.entityToString(EntityType.WOLF),
                            Utils.entityToString(EntityType.CAT),
                            Utils.entityToString(EntityType.PARROT),
                            Utils.entityToString(EntityType.HORSE)), Objects::nonNull);

            this.entitiesToHurtWhenPickPocketed = builder
                    .comment("A list of entities that will get damaged when pick pocketed by a Diggle")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:entity\"")
                    .defineList("pickpocket_damages_entities", List.of(
                            Utils.tagToString(EntityTypeTags.UNDEAD),
                            Utils.tagToString(EntityTypeTags.ZOMBIES),
                            Utils.tagToString(EntityTypeTags.SKELETONS),
                            Utils.tagToString(EntityTypeTags.ARTHROPOD),
                            Utils.entityToString(EntityType.CREEPER),
                            Utils.entityToString(EntityType.SLIME)), Objects::nonNull);

            this.blacklistedPickPocketItems = builder
                    .comment("A list of items that cannot be pick-pocketed by a Diggle.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:item\"")
                    .defineListAllowEmpty("blacklisted_pickpocket_items", List.of(
                            Utils.itemToString(Items.LEATHER),
                            Utils.itemToString(Items.RABBIT_HIDE),
                            Utils.itemToString(Items.RABBIT_FOOT),
                            Utils.itemToString(Items.WITHER_SKELETON_SKULL),
                            Utils.itemToString(Items.DRAGON_BREATH)), Objects::nonNull);

            this.pickPocketInterval = builder
                    .comment("Cooldown in ticks for a Diggle to pick-pocket")
                    .define("pickpocket_interval", 200);

            this.diggingInterval = builder
                    .comment("Cooldown in ticks for a Diggle to dig up items.")
                    .define("digging_interval", 400);

            this.enchantInterval = builder
                    .comment("Amount of time given for a Diggle to enchant items after eating a Golden Apple.")
                    .define("enchant_interval", 400);

            // The position of each block here selects its loot list in digging_items; reordering
            // one list without the other pairs blocks with the wrong loot.
            this.diggingBlocks = builder
                    .comment("Allowed blocks Diggles can dig on.")
                    .comment("must be formatted as: \"mod_name:block1\", \"mod_name:block2\"")
                    .defineListAllowEmpty("digging_blocks", List.of(Utils.blockToString(Blocks.GRASS_BLOCK), Utils.blockToString(Blocks.DIRT), Utils.blockToString(Blocks.COARSE_DIRT), Utils.blockToString(Blocks.GRAVEL),
                            Utils.blockToString(Blocks.SAND), Utils.blockToString(Blocks.RED_SAND)), Objects::nonNull);

            // Each inner string is read by parseDiggingMap as a count and an item id separated by
            // a single space.
            this.diggingItems = builder
                    .comment("Defines the possible items Diggles can dig up. It must be in order with the diggingBlocks list, so the first block in the diggingBlocks list uses the first value within this list.")
                    .comment("Must be formatted as: [\"mod_name:item1\", \"mod_name:item2\"], [\"mod_name:item3\", \"mod_name:item4\"]")
                    .defineListAllowEmpty("digging_items", createDefaultDiggingMap(), Objects::nonNull);

            builder.pop();
        }

        /**
         * Rebuilds the parsed maps from the current config values. Any exception is swallowed: if
         * a food list fails, diggingLootTable has already been replaced while diggleFoods keeps
         * the maps from the previous successful run.
         */
        public void update() {
            try {
                this.diggingLootTable = Configs.Common.parseDiggingMap(this.diggingBlocks.get(), this.diggingItems.get());
                // Map.of gives an immutable map that rejects null values; wrapping it in a HashMap
                // makes the stored diet map mutable.
                this.diggleFoods = new HashMap<>(Map.of(
                        Diggle.Species.MEADOW, Configs.Common.parseDiggleFoods(this.meadow_diggle_foods.get()),
                        Diggle.Species.DESERT, Configs.Common.parseDiggleFoods(this.desert_diggle_foods.get()),
                        Diggle.Species.RED_DESERT, Configs.Common.parseDiggleFoods(this.red_desert_diggle_foods.get()),
                        Diggle.Species.JUNGLE, Configs.Common.parseDiggleFoods(this.jungle_diggle_foods.get()),
                        Diggle.Species.CAVE, Configs.Common.parseDiggleFoods(this.cave_diggle_foods.get()),
                        Diggle.Species.SNOWY, Configs.Common.parseDiggleFoods(this.snowy_diggle_foods.get()),
                        Diggle.Species.CHERRY, Configs.Common.parseDiggleFoods(this.cherry_diggle_foods.get()),
                        Diggle.Species.FAIRY, Configs.Common.parseDiggleFoods(this.fairy_diggle_foods.get())));
            } catch (Exception e) {

            }
        }

        /**
         * Default loot lists, in the same order as the digging_blocks defaults: grass, dirt,
         * coarse dirt, gravel, sand, red sand. Every stack has a count of one; the red sand list
         * is the only one with raw gold, an iron pickaxe and a diamond.
         */
        private static List<List<String>> createDefaultDiggingMap() {
            return List.of(
                    // Digging Map for Grass
                    List.of(Utils.itemStackToString(1, Items.BONE),
                            Utils.itemStackToString(1, Items.WHEAT_SEEDS),
                            Utils.itemStackToString(1, Items.ROTTEN_FLESH),
                            Utils.itemStackToString(1, Items.STRING),
                            Utils.itemStackToString(1, Items.SPIDER_EYE),
                            Utils.itemStackToString(1, Items.STICK),
                            Utils.itemStackToString(1, Items.WHEAT),
                            Utils.itemStackToString(1, Items.BEETROOT),
                            Utils.itemStackToString(1, Items.BEETROOT_SEEDS),
                            Utils.itemStackToString(1, Items.POTATO),
                            Utils.itemStackToString(1, Items.POISONOUS_POTATO),
                            Utils.itemStackToString(1, Items.CARROT)),
                    // Digging Map for Dirt
                    List.of(Utils.itemStackToString(1, Items.BONE),
                            Utils.itemStackToString(1, Items.WHEAT_SEEDS),
                            Utils.itemStackToString(1, Items.ROTTEN_FLESH),
                            Utils.itemStackToString(1, Items.STRING),
                            Utils.itemStackToString(1, Items.SPIDER_EYE),
                            Utils.itemStackToString(1, Items.STICK),
                            Utils.itemStackToString(1, Items.WHEAT),
                            Utils.itemStackToString(1, Items.BEETROOT),
                            Utils.itemStackToString(1, Items.BEETROOT_SEEDS),
                            Utils.itemStackToString(1, Items.POTATO),
                            Utils.itemStackToString(1, Items.POISONOUS_POTATO),
                            Utils.itemStackToString(1, Items.CARROT)),
                    // Digging Map for Coarse Dirt
                    List.of(Utils.itemStackToString(1, Items.BONE),
                            Utils.itemStackToString(1, Items.WHEAT_SEEDS),
                            Utils.itemStackToString(1, Items.ROTTEN_FLESH),
                            Utils.itemStackToString(1, Items.STRING),
                            Utils.itemStackToString(1, Items.SPIDER_EYE),
                            Utils.itemStackToString(1, Items.STICK),
                            Utils.itemStackToString(1, Items.WHEAT),
                            Utils.itemStackToString(1, Items.BEETROOT),
                            Utils.itemStackToString(1, Items.BEETROOT_SEEDS),
                            Utils.itemStackToString(1, Items.POTATO),
                            Utils.itemStackToString(1, Items.POISONOUS_POTATO),
                            Utils.itemStackToString(1, Items.CARROT)),
                    // Digging Map for Gravel
                    List.of(Utils.itemStackToString(1, Items.FLINT),
                            Utils.itemStackToString(1, Items.BONE),
                            Utils.itemStackToString(1, Items.ROTTEN_FLESH),
                            Utils.itemStackToString(1, Items.STRING),
                            Utils.itemStackToString(1, Items.COAL),
                            Utils.itemStackToString(1, Items.IRON_NUGGET)),
                    // Digging Map for Sand
                    List.of(Utils.itemStackToString(1, Items.BONE),
                            Utils.itemStackToString(1, Items.ROTTEN_FLESH),
                            Utils.itemStackToString(1, Items.STRING),
                            Utils.itemStackToString(1, Items.SPIDER_EYE),
                            Utils.itemStackToString(1, Items.STICK),
                            Utils.itemStackToString(1, Items.WHEAT_SEEDS),
                            Utils.itemStackToString(1, Items.GLASS_BOTTLE),
                            Utils.itemStackToString(1, Items.GOLD_NUGGET),
                            Utils.itemStackToString(1, Items.EMERALD)),
                    // Digging Map for Red Sand
                    List.of(Utils.itemStackToString(1, Items.BONE),
                            Utils.itemStackToString(1, Items.ROTTEN_FLESH),
                            Utils.itemStackToString(1, Items.STRING),
                            Utils.itemStackToString(1, Items.SPIDER_EYE),
                            Utils.itemStackToString(1, Items.STICK),
                            Utils.itemStackToString(1, Items.WHEAT_SEEDS),
                            Utils.itemStackToString(1, Items.GLASS_BOTTLE),
                            Utils.itemStackToString(1, Items.GOLD_NUGGET),
                            Utils.itemStackToString(1, Items.RAW_GOLD),
                            Utils.itemStackToString(1, Items.EMERALD),
                            Utils.itemStackToString(1, Items.IRON_PICKAXE),
                            Utils.itemStackToString(1, Items.DIAMOND))
            );
        }

        /**
         * Converts a species' default items to id strings with Utils.itemToString, which gives the
         * default value of that species' food key.
         */
        private static List<? extends String> getDefaultFoods(Diggle.Species species) {
            return DEFAULT_FOOD_ITEMS.get(species).stream().map(Utils::itemToString).toList();
        }

        /**
         * Pairs each block id with the item list at the same index and parses that list into
         * ItemStacks. Blocks that do not resolve, or have no matching list, are left out. A bad
         * stack entry drops only that entry, so a block can end up mapped to an empty list.
         */
        public static Map<Block, List<ItemStack>> parseDiggingMap(List<? extends String> diggableBlocks, List<? extends List<String>> diggingMap) {
            Map<Block, List<ItemStack>> map = new HashMap<>();
            // Either list being empty means no block can be paired, so an empty map is returned at
            // once.
            if (diggingMap.isEmpty() || diggableBlocks.isEmpty()) {
                return map;
            }
            // Goes through the list of block IDs
            for (String key : diggableBlocks) {
                // tryParse returns null for a string that is not a valid resource location instead
                // of throwing.
                Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.tryParse(key));
                if (block == null) {
                    continue;
                }
                // Creates a list of ItemStacks for each block
                List<ItemStack> values = new ArrayList<>();
                // Goes through each list of Items within the given list
                int index = diggableBlocks.indexOf(key);
                // A block past the end of diggingMap has no item list and is skipped, like an
                // unresolved one.
                if (index >= diggingMap.size()) {
                    continue;
                }
                // The index comes from indexOf on the id string, which finds the first occurrence.
                // An id listed twice therefore reads the first list both times. The index counts
                // unresolved blocks too, so skipping one does not shift the pairing of the blocks
                // after it.
                for (String value : diggingMap.get(index)) {
                    // Tries to convert each string into an ItemStack
                    try {
                        // An entry such as "1 minecraft:bone" splits into "1" and
                        // "minecraft:bone", giving a stack of one bone. A non-numeric count or a
                        // missing second part throws, and the entry is skipped; any text after the
                        // id is ignored.
                        String[] split = value.split(" ");
                        int count = Integer.parseInt(split[0]);
                        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.tryParse(split[1]));
                        values.add(new ItemStack(item, count));
                    } catch (Exception e) {
                        // If any exception is thrown, it skips the current item.
                    }
                }
                // Adds the parsed output to the digging map
                map.put(block, values);
            }
            // Keys are Block objects, so lookups must use the resolved block, not its id string.
            return map;
        }

        /**
         * Maps each id to its registry item in list order with no filtering or de-duplication;
         * toList returns an unmodifiable list.
         */
        public static List<Item> parseDiggleFoods(List<? extends String> list) {
            return list.stream().map((id) -> ForgeRegistries.ITEMS.getValue(ResourceLocation.tryParse(id))).toList();
        }
    }

    /**
     * Server-only settings: a ruins toggle and, for each ruins type, the biomes or biome tags it
     * may spawn in.
     */
    public static class Server {
        /**
         * Keyed by ruins type and filled by update; the map is final and changed in place, so
         * holders of it see new lists after a reload. Values stay as raw id and tag strings, which
         * suits listContains.
         */
        public final Map<RuinsStructure.Type, List<? extends String>> structureSpawnBiomes = new HashMap<>();

        public ConfigValue<Boolean> spawnRuinsStructures;
        public ConfigValue<List<? extends String>> commonRuinsSpawnBiomes;
        public ConfigValue<List<? extends String>> desertRuinsSpawnBiomes;
        public ConfigValue<List<? extends String>> badlandsRuinsSpawnBiomes;
        public ConfigValue<List<? extends String>> jungleRuinsSpawnBiomes;
        public ConfigValue<List<? extends String>> icyRuinsSpawnBiomes;
        public ConfigValue<List<? extends String>> caveRuinsSpawnBiomes;
        public ConfigValue<List<? extends String>> cherryRuinsSpawnBiomes;

        public Server(ForgeConfigSpec.Builder builder) {
            // Opens the "diggles-server" section, closed by the pop at the end of the constructor.
            builder.push("diggles-server");

            this.spawnRuinsStructures = builder
                    .comment("Defines if ruins structures will spawn in the world.")
                    .define("spawn_ruin_structures", true);

            // Common, desert, badlands and jungle ruins default to biome tags through
            // Utils.tagToString; icy, cave and cherry ruins default to individual biome ids.
            this.commonRuinsSpawnBiomes = builder
                    .comment("A list of biomes that Common Ruins spawn in.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:biome\"")
                    .defineListAllowEmpty("common_ruins_spawn_biomes", List.of(Utils.tagToString(BiomeTags.IS_FOREST)), Objects::nonNull);

            this.desertRuinsSpawnBiomes = builder
                    .comment("A list of biomes that Desert Ruins spawn in.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:biome\"")
                    .defineListAllowEmpty("desert_ruins_spawn_biomes", List.of(Utils.tagToString(BiomeTags.HAS_DESERT_PYRAMID)), Objects::nonNull);

            this.badlandsRuinsSpawnBiomes = builder
                    .comment("A list of biomes that Badlands Ruins spawn in.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:biome\"")
                    .defineListAllowEmpty("badlands_ruins_spawn_biomes", List.of(Utils.tagToString(BiomeTags.HAS_MINESHAFT_MESA)), Objects::nonNull);

            this.jungleRuinsSpawnBiomes = builder
                    .comment("A list of biomes that Jungle Ruins spawn in.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:biome\"")
                    .defineListAllowEmpty("jungle_ruins_spawn_biomes", List.of(Utils.tagToString(BiomeTags.HAS_JUNGLE_TEMPLE)), Objects::nonNull);

            this.icyRuinsSpawnBiomes = builder
                    .comment("A list of biomes that Icy Ruins spawn in.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:biome\"")
                    .defineListAllowEmpty("icy_ruins_spawn_biomes", List.of("minecraft:ice_spikes", "minecraft:frozen_peaks"), Objects::nonNull);

            this.caveRuinsSpawnBiomes = builder
                    .comment("A list of biomes that Cave Ruins spawn in.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:biome\"")
                    .defineListAllowEmpty("cave_ruins_spawn_biomes", List.of("minecraft:dripstone_caves", "minecraft:lush_caves"), Objects::nonNull);

            this.cherryRuinsSpawnBiomes = builder
                    .comment("A list of biomes that Cherry Ruins spawn in.")
                    .comment("must be formatted as: \"#mod_name:tag\", \"mod_name:biome\"")
                    .defineListAllowEmpty("cherry_ruins_spawn_biomes", List.of("minecraft:cherry_grove"), Objects::nonNull);

            builder.pop();
        }

        /**
         * Copies each config list into the map under its ruins type. If one get throws, the types
         * before it are already updated, those after it keep the previous lists, and the exception
         * is swallowed.
         */
        public void update() {
            try {
                this.structureSpawnBiomes.put(RuinsStructure.Type.COMMON, this.commonRuinsSpawnBiomes.get());
                this.structureSpawnBiomes.put(RuinsStructure.Type.DESERT, this.desertRuinsSpawnBiomes.get());
                this.structureSpawnBiomes.put(RuinsStructure.Type.BADLANDS, this.badlandsRuinsSpawnBiomes.get());
                this.structureSpawnBiomes.put(RuinsStructure.Type.JUNGLE, this.jungleRuinsSpawnBiomes.get());
                this.structureSpawnBiomes.put(RuinsStructure.Type.ICY, this.icyRuinsSpawnBiomes.get());
                this.structureSpawnBiomes.put(RuinsStructure.Type.CAVE, this.caveRuinsSpawnBiomes.get());
                this.structureSpawnBiomes.put(RuinsStructure.Type.CHERRY, this.cherryRuinsSpawnBiomes.get());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Finds the holder of value in the given registry and tests it against the config list.
     * orElseThrow throws NoSuchElementException when the registry has no holder for the value, so
     * callers must pass a registered entry.
     */
    public static <T, R extends IForgeRegistry<T>> boolean configListContains(ConfigValue<List<? extends String>> list, R registryType, T value) {
        return listContains(list.get(), registryType, registryType.getHolder(value).orElseThrow());
    }

    /**
     * Returns true on the first entry that matches the holder, either by tag or by id. Values that
     * are not entity types, blocks, items or biomes return false without the list being read.
     */
    public static <T, R extends IForgeRegistry<T>> boolean listContains(List<? extends String> list, R registryType, Holder<T> value) {
        if (value.get() instanceof EntityType || value.get() instanceof Block || value.get() instanceof Item || value.get() instanceof Biome) {
            // Iterates over a copy, so the loop works on a snapshot of the list taken when it
            // starts.
            for (String entry : new ArrayList<>(list)) {
                try {
                    // "#minecraft:aquatic" becomes the tag minecraft:aquatic in the registry's key
                    // space. replace strips every '#' in the entry, not only the leading one.
                    if (entry.startsWith("#")) {
                        TagKey<T> tag = TagKey.create(registryType.getRegistryKey(), ResourceLocation.tryParse(entry.replace("#", "")));
                        if (value.is(tag)) {
                            return true;
                        }
                    } else {
                        // Plain entries compare ids: the holder matches when its key has this
                        // location.
                        if (value.is(ResourceLocation.tryParse(entry))) {
                            return true;
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException from any entry ends the whole search with false, so
                    // entries after it are never checked even if one would match.
                    return false;
                }
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onConfigLoad(final ModConfigEvent.Loading configEvent) {
        // Only COMMON and SERVER configs are handled, and each event refreshes just the side whose
        // config fired; structureSpawnBiomes stays empty until the server config loads.
        if (configEvent.getConfig().getType() == ModConfig.Type.COMMON) {
            COMMON.update();
        }
        if (configEvent.getConfig().getType() == ModConfig.Type.SERVER) {
            SERVER.update();
        }
    }

    @SubscribeEvent
    public static void onConfigReload(final ModConfigEvent.Reloading configEvent) {
        // Same dispatch as loading, so changes Forge picks up from the config file are parsed into
        // the maps again.
        if (configEvent.getConfig().getType() == ModConfig.Type.COMMON) {
            COMMON.update();
        }
        if (configEvent.getConfig().getType() == ModConfig.Type.SERVER) {
            SERVER.update();
        }
    }
}
