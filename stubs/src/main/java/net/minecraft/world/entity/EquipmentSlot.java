// Stand-in for the game's EquipmentSlot: the hands first, then the armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    /**
     * No BODY slot, unlike the game, whose list ends with it.
     */
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
