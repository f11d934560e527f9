// Stand-in for the game's player Inventory: 36 main slots, 4 armor, 1 offhand (slots 0-35, 36-39, 40).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = slots(36), armor = slots(4), offhand = slots(1);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> slots(int n) {
        return new ArrayList<>(Collections.nCopies(n, ItemStack.EMPTY));
    }

    @Override
    public int getContainerSize() {
        return 41;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < 36 ? items.get(slot) : slot < 40 ? armor.get(slot - 36) : offhand.get(0);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 36) items.set(slot, stack);
        else if (slot < 40) armor.set(slot - 36, stack);
        else offhand.set(0, stack);
    }

    // Merges into matching stacks (main slots, then offhand), then fills the first empty main slot;
    // the given stack shrinks by what was taken. True when all of it fit.
    public boolean add(ItemStack stack) {
        // The game tries the selected slot and then the offhand before the other main slots, and
        // puts damaged items only into an empty slot; here the main slots come first, in order.
        for (int i = 0; i < 41 && !stack.isEmpty(); i++) {
            ItemStack s = getItem(i);
            if ((i < 36 || i == 40) && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                if (n > 0) {
                    s.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    // Per-tick hook of every carried stack.
    public void tick() {
        for (int i = 0; i < 41; i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty()) s.getItem().onInventoryTick(s, player.level(), player, i, selected);
        }
    }
}
