// Stand-in for DataFixerUpper's codec: writes a value to an NBT tag and reads it back, with the combinators the mod uses.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    // Any tag as it is: the base the other codecs are built on.
    Codec<Tag> TAG = new Codec<>() {
        public Tag write(Tag value) {
            return value;
        }

        public DataResult<Tag> read(Tag tag) {
            return DataResult.success(tag);
        }
    };
    Codec<String> STRING = TAG.comapFlatMap(t -> t instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + t), StringTag::valueOf);
    Codec<Integer> INT = number(NumericTag::getAsInt, IntTag::valueOf);

    Tag write(A value);

    DataResult<A> read(Tag tag);

    private static <A> Codec<A> number(Function<NumericTag, A> get, Function<A, Tag> make) {
        return TAG.comapFlatMap(t -> t instanceof NumericTag n ? DataResult.success(get.apply(n)) : DataResult.error(() -> "Not a number: " + t), make);
    }

    /**
     * Always passes through an NBT tag via fromTag and toTag; DataFixerUpper's codecs encode and
     * decode straight in the ops' own format.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return DataResult.success(ops.fromTag(write(value)));
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops.toTag(input));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public Tag write(S value) {
                return self.write(from.apply(value));
            }

            public DataResult<S> read(Tag tag) {
                return self.read(tag).flatMap(to);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return TAG.comapFlatMap(t -> {
            DataResult<A> r = primary.read(t);
            return r.isError() ? alternative.read(t).map(a -> a) : r;
        }, primary::write);
    }

    default Codec<List<A>> listOf() {
        return TAG.comapFlatMap(t -> {
            if (!(t instanceof ListTag list)) return DataResult.error(() -> "Not a list: " + t);
            DataResult<List<A>> r = DataResult.success(new ArrayList<>());
            for (Tag e : list) {
                r = r.flatMap(l -> read(e).map(a -> {
                    l.add(a);
                    return l;
                }));
            }
            return r;
        }, l -> {
            ListTag list = new ListTag();
            l.forEach(a -> list.add(write(a)));
            return list;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((a, map) -> map.put(name, write(a)),
            map -> map.contains(name) ? read(map.get(name)) : DataResult.error(() -> "No key " + name + " in " + map));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>((a, map) -> a.ifPresent(v -> map.put(name, write(v))),
            map -> map.contains(name) ? read(map.get(name)).map(Optional::of) : DataResult.success(Optional.empty()));
    }

    // The field is left out when it holds the default.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
