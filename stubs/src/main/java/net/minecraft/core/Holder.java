// Stand-in for the game's Holder: a registry entry (or a direct value) that can be checked against ids, keys and tags.
package net.minecraft.core;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T get();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    default boolean is(ResourceLocation id) {
        return unwrapKey().map(k -> k.location().equals(id)).orElse(false);
    }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(k -> k.equals(key)).orElse(false);
    }

    default boolean is(Holder<T> other) {
        return get() == other.get();
    }

    /**
     * The game returns a Holder.Direct here, which is not a Reference; this stub returns a
     * Reference with no key.
     */
    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, null, value);
    }

    class Reference<T> implements Holder<T> {
        private final @Nullable Registry<T> registry;
        private final @Nullable ResourceKey<T> key;
        private final T value;

        Reference(@Nullable Registry<T> registry, @Nullable ResourceKey<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.ofNullable(key);
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return registry != null && registry.isInTag(tag, value);
        }
    }
}
