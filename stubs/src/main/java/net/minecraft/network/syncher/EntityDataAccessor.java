// Stand-in for the game's synced data key: an id unique across entity classes.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
