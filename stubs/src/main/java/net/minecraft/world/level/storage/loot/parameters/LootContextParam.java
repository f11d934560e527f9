// Stand-in for the game's loot context parameter: a typed key for LootParams.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
