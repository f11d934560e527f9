// Stand-in for the game's Player: a living entity whose hands are its Inventory's selected and offhand slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public @Nullable AbstractContainerMenu containerMenu;
    private int menuId;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public double blockInteractionRange() {
        // Fixed here; the game reads the player's block interaction range attribute, 4.5 by
        // default.
        return 4.5;
    }

    public void openMenu(@Nullable MenuProvider provider) {
        // The game's server player closes the open menu first and wraps ids at 100; here the id
        // only grows.
        if (provider != null) containerMenu = provider.createMenu(++menuId, inventory, this);
    }

    // Main hand = selected slot, offhand = slot 40, armour (FEET..HEAD) = slots 36-39.
    private int slot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.selected : slot == EquipmentSlot.OFFHAND ? 40 : 34 + slot.ordinal();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(slot(slot));
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slot(slot), stack);
    }

    @Override
    public void tick() {
        super.tick();
        inventory.tick();
    }
}
