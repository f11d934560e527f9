/*
 * Checks that values written into the common and server TOML files reach the Configs objects, both
 * on the first load and after a reload. The test edits files through set, loads or reloads, then
 * asserts the parsed views: interval, foods per species, store blacklist, digging loot per block
 * and structure biomes. The original text is restored and reloaded at the end, so other tests
 * sharing TestWorld see the original values again.
 */
package net.jaltalix.diggles;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;

import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.structure.RuinsStructure;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

class ConfigsTest {
    private static final Path COMMON = TestWorld.GAME_DIR.resolve("config/diggles-common.toml");
    private static final Path SERVER = TestWorld.GAME_DIR.resolve("config/diggles-server.toml");

    @Test
    void fileValuesReachTheCodeOnLoadAndReload() throws IOException {
        // Both files' original text is kept so the finally block can put it back.
        String common = Files.readString(COMMON), server = Files.readString(SERVER);
        Configs.Common c = Configs.COMMON;
        try {
            set(COMMON, "digging_interval", "123");
            set(COMMON, "foods_meadow", "[\"minecraft:cookie\"]");
            set(COMMON, "blacklisted_store_items", "[\"minecraft:dirt\"]");
            set(COMMON, "digging_blocks", "[\"minecraft:stone\"]");
            set(COMMON, "digging_items", "[[\"2 minecraft:flint\", \"x minecraft:coal\", \"1\"]]");
            set(SERVER, "common_ruins_spawn_biomes", "[\"minecraft:plains\"]");
            // Loading again from the edited game directory makes the first-load path read the new
            // values.
            ModLoader.load(TestWorld.GAME_DIR, true);
            assertEquals(123, c.diggingInterval.get());
            assertEquals(List.of(Items.COOKIE), c.diggleFoods.get(Diggle.Species.MEADOW));
            assertTrue(Utils.configContainsItem(c.blacklistedStoreItems, new ItemStack(Items.DIRT)));
            List<ItemStack> stone = c.diggingLootTable.get(Blocks.STONE);
            // Of the three entries only "2 minecraft:flint" survives as one stack of two flint;
            // the entry with count "x" and the bare "1" add nothing.
            assertEquals(1, stone.size());
            assertTrue(stone.getFirst().is(Items.FLINT) && stone.getFirst().getCount() == 2);
            assertEquals(List.of("minecraft:plains"), Configs.SERVER.structureSpawnBiomes.get(RuinsStructure.Type.COMMON));

            set(COMMON, "digging_interval", "77");
            set(COMMON, "foods_meadow", "[]");
            set(COMMON, "blacklisted_store_items", "[]");
            // An unknown block is skipped; dirt still pairs with the list at its own position, and
            // sand, past the last list, is skipped.
            set(COMMON, "digging_blocks", "[\"minecraft:gravel\", \"minecraft:no_such_block\", \"minecraft:dirt\", \"minecraft:sand\"]");
            set(COMMON, "digging_items", "[[\"1 minecraft:flint\"], [\"1 minecraft:stick\"], [\"3 minecraft:bone\", \"1 minecraft:coal\"]]");
            set(SERVER, "common_ruins_spawn_biomes", "[]");
            // The second round goes through the reload path instead of a fresh load.
            TestWorld.LOADER.reloadConfigs();
            assertEquals(77, c.diggingInterval.get());
            // Emptying foods_meadow makes the meadow foods fall back to DEFAULT_FOOD_ITEMS rather
            // than an empty list, unlike the blacklist, which really becomes empty.
            assertEquals(Configs.Common.DEFAULT_FOOD_ITEMS.get(Diggle.Species.MEADOW), c.diggleFoods.get(Diggle.Species.MEADOW));
            assertTrue(c.blacklistedStoreItems.get().isEmpty());
            assertFalse(Utils.configContainsItem(c.blacklistedStoreItems, new ItemStack(Items.DIRT)));
            assertEquals(2, c.diggingLootTable.size());
            // Gravel pairs with list 0 (one flint) and dirt with list 2 (bone and coal), so the
            // sizes are 1 and 2; the unknown block's list 1 goes with it, and sand has no list.
            assertEquals(List.of(1, 2), List.of(c.diggingLootTable.get(Blocks.GRAVEL).size(), c.diggingLootTable.get(Blocks.DIRT).size()));
            // An emptied biome list stays empty; no default is put in its place.
            assertEquals(List.of(), Configs.SERVER.structureSpawnBiomes.get(RuinsStructure.Type.COMMON));
        } finally {
            // Restoring runs even when an assertion fails, and the reload after it puts the shared
            // Configs back for later tests in the same run.
            Files.writeString(COMMON, common);
            Files.writeString(SERVER, server);
            TestWorld.LOADER.reloadConfigs();
        }
    }

    private static void set(Path file, String key, String value) throws IOException {
        String text = Files.readString(file);
        // Only the first line whose key matches is replaced, keeping its indentation and "key = "
        // through group 1; quoteReplacement stops $ or \ in the value from being read as group
        // references. Example: "digging_interval = <old>" becomes "digging_interval = 123".
        String changed = text.replaceFirst("(?m)^(\\s*" + key + " = ).*$", "$1" + Matcher.quoteReplacement(value));
        // Fails when the key is missing from the file or already holds exactly this value, so a
        // renamed option can't let the test pass silently.
        assertNotEquals(text, changed, key);
        Files.writeString(file, changed);
    }
}
