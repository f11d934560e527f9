// Stand-in for DataFixerUpper's products: the grouped fields of a record codec, applied to the record's constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public class Products {
    public record P1<O, F1>(RecordCodecBuilder<O, F1> b1) {
        /**
         * The instance argument goes unused here; DataFixerUpper's apply builds the codec through
         * it.
         */
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<F1, O> fn) {
            return RecordCodecBuilder.build(a -> fn.apply((F1) a[0]), b1);
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<F1, F2, O> fn) {
            return RecordCodecBuilder.build(a -> fn.apply((F1) a[0], (F2) a[1]), b1, b2);
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<F1, F2, F3, O> fn) {
            return RecordCodecBuilder.build(a -> fn.apply((F1) a[0], (F2) a[1], (F3) a[2]), b1, b2, b3);
        }
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<F1, F2, F3, F4, O> fn) {
            return RecordCodecBuilder.build(a -> fn.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3]), b1, b2, b3, b4);
        }
    }
}
