// Stand-in for the game's EnchantmentHelper: enchants a stack with 1 to 3 fitting enchantments from a set.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Picks 1 to 3 fitting enchantments uniformly and levels them from power, without the game's
 * weights, costs, enchantability or conflict checks.
 */
public class EnchantmentHelper {
    // Higher power gives higher levels; a book becomes an enchanted book holding stored enchantments.
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int power, HolderLookup.Provider registries, Optional<HolderSet.Named<Enchantment>> options) {
        List<Holder<Enchantment>> fitting = new ArrayList<>();
        options.ifPresent(set -> set.forEach(e -> {
            if (e.get().canEnchant(stack)) fitting.add(e);
        }));
        if (fitting.isEmpty()) return stack;
        boolean book = stack.is(Items.BOOK);
        ItemStack result = book ? new ItemStack(Items.ENCHANTED_BOOK, stack.getCount()) : stack.copy();
        ItemEnchantments chosen = ItemEnchantments.EMPTY;
        for (int n = 1 + random.nextInt(3); n > 0 && !fitting.isEmpty(); n--) {
            Holder<Enchantment> e = fitting.remove(random.nextInt(fitting.size()));
            int max = e.get().maxLevel();
            chosen = chosen.with(e, Math.min(max, 1 + random.nextInt(1 + power * max / 30)));
        }
        result.set(book ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, chosen);
        return result;
    }
}
