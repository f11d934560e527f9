/*
 * An Item with default properties and no overridden behaviour, so all its handling comes from
 * Item.
 */
package net.jaltalix.diggles.item;

import net.minecraft.world.item.Item;

/**
 * The Diggles creative tab's icon. DigglesItems keeps every item of this type out of the tab's
 * listing.
 */
public class DiggleTabDisplayItem extends Item {
    public DiggleTabDisplayItem() {
        super(new Properties());
    }
}
