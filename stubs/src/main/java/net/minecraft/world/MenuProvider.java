// Stand-in for the game's MenuProvider: builds a menu for a player (Player.openMenu).
package net.minecraft.world;

import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
}
