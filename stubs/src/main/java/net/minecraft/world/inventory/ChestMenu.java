// Stand-in for the game's chest menu: holds the container shown and its row count.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/**
 * Skips the game's check that the container has rows × 9 slots.
 */
public class ChestMenu extends AbstractContainerMenu {
    public final Container container;
    public final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory playerInventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.rows = rows;
    }
}
