// Stand-in for the game's InventoryCarrier: a mob with a container inventory, saved as "Inventory".
package net.minecraft.world.entity.npc;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public interface InventoryCarrier {
    SimpleContainer getInventory();

    // Moves what fits of the item entity's stack into the carrier's inventory; an emptied entity is discarded.
    static void pickUpItem(Mob mob, InventoryCarrier carrier, ItemEntity itemEntity) {
        // The game first checks mob.wantsToPickUp and whether the inventory can take the stack,
        // then calls onItemPickup; this stub skips all three.
        ItemStack stack = itemEntity.getItem();
        int count = stack.getCount();
        ItemStack rest = carrier.getInventory().addItem(stack);
        mob.take(itemEntity, count - rest.getCount());
        stack.setCount(rest.getCount());
        if (stack.isEmpty()) itemEntity.discard();
    }

    default void writeInventoryToTag(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Inventory", getInventory().createTag(registries));
    }

    default void readInventoryFromTag(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("Inventory")) getInventory().fromTag(tag.getList("Inventory", Tag.TAG_COMPOUND), registries);
    }
}
