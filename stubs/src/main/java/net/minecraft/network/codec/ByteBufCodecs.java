// Stand-in for the game's byte buffer stream codecs: plain holders, as no packet is sent here.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;

public class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = new StreamCodec<>() {};
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {};
}
