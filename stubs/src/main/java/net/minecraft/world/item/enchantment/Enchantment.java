// Stand-in for the game's Enchantment: a maximum level and the items it applies to (books take any).
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record Enchantment(int maxLevel, Predicate<ItemStack> supported) {
    public boolean canEnchant(ItemStack stack) {
        return stack.is(Items.BOOK) || supported.test(stack);
    }
}
