// Stand-in for DataFixerUpper's dynamic ops: converts a format's values to and from NBT, which every codec here works on.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

public interface DynamicOps<T> {
    T fromTag(Tag tag);

    Tag toTag(T value);
}
