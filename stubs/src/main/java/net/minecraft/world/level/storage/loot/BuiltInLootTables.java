// Stand-in for the game's BuiltInLootTables: a few vanilla entity tables and one archaeology table, by key.
package net.minecraft.world.level.storage.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable.Entry;

public class BuiltInLootTables {
    /**
     * This map holds the tables themselves, unlike the game, where this class only names keys and
     * the tables are loaded from data.
     */
    private static final Map<ResourceKey<LootTable>, LootTable> TABLES = new LinkedHashMap<>();
    public static final ResourceKey<LootTable> EMPTY = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("empty"));

    static {
        register("archaeology/desert_pyramid", new LootTable()
                .pool(e(Items.EMERALD, 2, 1), e(Items.DIAMOND, 1, 1), e(Items.GOLD_NUGGET, 3, 3), e(Items.RAW_GOLD, 2, 1)));
        register("entities/zombie", new LootTable().pool(e(Items.ROTTEN_FLESH, 1, 2)));
        register("entities/skeleton", new LootTable().pool(e(Items.BONE, 1, 2)));
        register("entities/wither_skeleton", new LootTable().pool(e(Items.COAL, 1, 1)).pool(e(Items.BONE, 1, 2))
                .pool(e(Items.WITHER_SKELETON_SKULL, 1, 1), e(Items.AIR, 39, 0)));
        register("entities/spider", new LootTable().pool(e(Items.STRING, 1, 2)).pool(e(Items.SPIDER_EYE, 1, 1), e(Items.AIR, 2, 0)));
    }

    // 1 to max of the item (none when max is 0).
    private static Entry e(Item item, int weight, int max) {
        return new Entry(item, weight, Math.min(1, max), max);
    }

    private static void register(String path, LootTable table) {
        TABLES.put(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace(path)), table);
    }

    public static Set<ResourceKey<LootTable>> all() {
        return TABLES.keySet();
    }

    public static LootTable byKey(ResourceKey<LootTable> key) {
        return TABLES.getOrDefault(key, LootTable.EMPTY);
    }
}
