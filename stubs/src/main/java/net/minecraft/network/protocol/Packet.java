// Stand-in for the game's packet: data for the listener on the other side (none are sent here).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
