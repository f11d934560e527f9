// Stand-in for the game's loot parameter set: a plain marker (parameters are not checked here).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
}
