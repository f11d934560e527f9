// Stand-in for the game's SimpleContainer: a fixed list of stacks, saved as a list of stacks with a "Slot" byte.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public List<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The game's setItem also caps the count at the max stack size and marks the container
        // changed.
        items.set(slot, stack);
    }

    // Takes up to count of the item, slot by slot.
    public ItemStack removeItemType(Item item, int count) {
        ItemStack taken = new ItemStack(item, 0);
        // Slots are taken first to last here, while the game's version starts from the last slot.
        for (int i = 0; i < items.size() && taken.getCount() < count; i++)
            if (items.get(i).is(item)) taken.grow(removeItem(i, count - taken.getCount()).getCount());
        return taken;
    }

    public List<ItemStack> removeAllItems() {
        List<ItemStack> all = new ArrayList<>(items.stream().filter(s -> !s.isEmpty()).toList());
        Collections.fill(items, ItemStack.EMPTY);
        return all;
    }

    public boolean canAddItem(ItemStack stack) {
        return items.stream().anyMatch(s -> s.isEmpty() || ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize());
    }

    // Merges into matching stacks, then fills empty slots; returns what did not fit.
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (ItemStack s : items) {
            if (rest.isEmpty()) break;
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, rest)) {
                int n = Math.min(rest.getCount(), s.getMaxStackSize() - s.getCount());
                if (n > 0) {
                    s.grow(n);
                    rest.shrink(n);
                }
            }
        }
        for (int i = 0; i < items.size() && !rest.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, rest);
                rest = ItemStack.EMPTY;
            }
        }
        return rest;
    }

    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            CompoundTag tag = (CompoundTag) items.get(i).save(registries);
            // The game's createTag writes no Slot byte, and its fromTag re-adds stacks in order,
            // so gaps close on load. Here each stack goes back to its own slot.
            tag.put("Slot", ByteTag.valueOf((byte) i));
            list.add(tag);
        }
        return list;
    }

    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        Collections.fill(items, ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getInt("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.parseOptional(registries, tag));
        }
    }
}
