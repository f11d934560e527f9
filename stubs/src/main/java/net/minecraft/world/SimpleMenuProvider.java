// Stand-in for the game's SimpleMenuProvider: a MenuProvider from a constructor (the title goes unused).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public class SimpleMenuProvider implements MenuProvider {
    private final MenuConstructor constructor;

    // The title would only show on the screen, which doesn't exist here.
    public SimpleMenuProvider(MenuConstructor constructor, Component title) {
        // The title is dropped, unlike the game's class, which returns it from getDisplayName.
        this.constructor = constructor;
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return constructor.createMenu(id, inventory, player);
    }
}
