// Stand-in for DataFixerUpper's map codec: reads and writes a value as fields of an NBT compound.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

/**
 * Unlike DataFixerUpper's, encode and decode here work on a CompoundTag directly, with no
 * DynamicOps argument.
 */
public class MapCodec<A> {
    private final BiConsumer<A, CompoundTag> encoder;
    private final Function<CompoundTag, DataResult<A>> decoder;

    public MapCodec(BiConsumer<A, CompoundTag> encoder, Function<CompoundTag, DataResult<A>> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public void encode(A value, CompoundTag map) {
        encoder.accept(value, map);
    }

    public DataResult<A> decode(CompoundTag map) {
        return decoder.apply(map);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new MapCodec<>((s, map) -> encode(from.apply(s), map), map -> decode(map).map(to));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public Codec<A> codec() {
        return Codec.TAG.comapFlatMap(t -> t instanceof CompoundTag c ? decode(c) : DataResult.error(() -> "Not a compound: " + t), a -> {
            CompoundTag map = new CompoundTag();
            encode(a, map);
            return map;
        });
    }
}
