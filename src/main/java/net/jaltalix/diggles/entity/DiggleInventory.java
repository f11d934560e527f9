/*
 * Inventory container that adds two queries over its slots: whether every slot is occupied, and
 * the first stack that matches a filter.
 */
package net.jaltalix.diggles.entity;

import java.util.function.Predicate;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class DiggleInventory extends SimpleContainer {
    public DiggleInventory(int size) {
        super(size);
    }

    public boolean isFull(){
        return this.getItems().stream().noneMatch(ItemStack::isEmpty);
    }

    /**
     * Returns ItemStack.EMPTY when no stack matches.
     */
    public ItemStack getItem(Predicate<ItemStack> filter){
        return this.getItems().stream().filter(filter).findFirst().orElse(ItemStack.EMPTY);
    }
}
