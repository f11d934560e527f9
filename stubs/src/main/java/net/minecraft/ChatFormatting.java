// Stand-in for the game's text formatting codes: the ones the mod styles tooltips with.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only these three of the game's formatting codes exist here.
     */
    AQUA, DARK_AQUA, ITALIC
}
