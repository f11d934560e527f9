// Stand-in for the game's NBT dynamic ops: the one format codecs read and write here.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override
    public Tag fromTag(Tag tag) {
        return tag;
    }

    @Override
    public Tag toTag(Tag value) {
        return value;
    }
}
