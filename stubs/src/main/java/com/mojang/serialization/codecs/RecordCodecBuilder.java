// Stand-in for DataFixerUpper's record codec builder: a field codec plus its getter; groups of them make a record's map codec.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    // Internal: a record's codec from its fields; make builds the record from the field values in order.
    @SafeVarargs
    public static <O> RecordCodecBuilder<O, O> build(Function<Object[], O> make, RecordCodecBuilder<O, ?>... fields) {
        return new RecordCodecBuilder<>(o -> o, new MapCodec<>((o, map) -> {
            for (RecordCodecBuilder<O, ?> field : fields) field.encode(o, map);
        }, map -> {
            Object[] values = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                DataResult<?> r = fields[i].codec.decode(map);
                if (r.isError()) return DataResult.error(r.error()::get);
                values[i] = r.getOrThrow();
            }
            return DataResult.success(make.apply(values));
        }));
    }

    private void encode(O record, CompoundTag map) {
        codec.encode(getter.apply(record), map);
    }

    /**
     * group here takes at most four fields, while DataFixerUpper's Instance takes up to sixteen.
     */
    public static class Instance<O> {
        public <F1> Products.P1<O, F1> group(RecordCodecBuilder<O, F1> b1) {
            return new Products.P1<>(b1);
        }

        public <F1, F2> Products.P2<O, F1, F2> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
            return new Products.P2<>(b1, b2);
        }

        public <F1, F2, F3> Products.P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3) {
            return new Products.P3<>(b1, b2, b3);
        }

        public <F1, F2, F3, F4> Products.P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4) {
            return new Products.P4<>(b1, b2, b3, b4);
        }
    }
}
