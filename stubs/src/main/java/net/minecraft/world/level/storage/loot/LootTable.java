// Stand-in for the game's LootTable: pools, each rolling one weighted entry with a count range.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable();
    private final List<Entry[]> pools = new ArrayList<>();

    public LootTable pool(Entry... entries) {
        pools.add(entries);
        return this;
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().random;
        List<ItemStack> items = new ArrayList<>();
        for (Entry[] pool : pools) {
            int total = 0;
            for (Entry e : pool) total += e.weight;
            int roll = random.nextInt(total);
            for (Entry e : pool) {
                if ((roll -= e.weight) >= 0) continue;
                ItemStack stack = new ItemStack(e.item, e.min + random.nextInt(e.max - e.min + 1));
                if (!stack.isEmpty()) items.add(stack);
                break;
            }
        }
        return items;
    }

    public record Entry(Item item, int weight, int min, int max) {
    }
}
