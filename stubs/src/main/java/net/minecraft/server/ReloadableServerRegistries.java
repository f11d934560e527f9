// Stand-in for the game's ReloadableServerRegistries: loot tables by key from BuiltInLootTables.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public LootTable getLootTable(ResourceKey<LootTable> key) {
        return BuiltInLootTables.byKey(key);
    }
}
