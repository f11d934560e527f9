// Stand-in for the game's synced data serializer: marks a synced value's type (nothing is sent here).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
