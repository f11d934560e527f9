// Stand-in for the game's TooltipFlag: the kind of tooltip asked for (only the normal one here).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
