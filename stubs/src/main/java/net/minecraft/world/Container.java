// Stand-in for the game's Container: numbered slots of item stacks.
package net.minecraft.world;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    // Takes up to count from the slot; an emptied slot is cleared.
    default ItemStack removeItem(int slot, int count) {
        // The game's Container leaves removeItem abstract, for each container to define.
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.copyWithCount(Math.min(count, stack.getCount()));
        stack.shrink(taken.getCount());
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }

    default boolean hasAnyMatching(Predicate<ItemStack> test) {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty() && test.test(getItem(i))) return true;
        return false;
    }
}
