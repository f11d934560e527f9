// Stand-in for the game's LiquidSettings: whether placed pieces take on water.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public enum LiquidSettings { APPLY_WATERLOGGING, IGNORE_WATERLOGGING }
