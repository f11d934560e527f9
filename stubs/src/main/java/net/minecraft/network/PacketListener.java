// Stand-in for the game's packet listener: the side that handles packets (none are sent here).
package net.minecraft.network;

public interface PacketListener {
}
