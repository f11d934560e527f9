// Stand-in for the game's LootContextParamSets: the parameter sets named by callers.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet ENTITY = new LootContextParamSet(), ARCHAEOLOGY = new LootContextParamSet();
}
