// Stand-in for the game's Registry: id-to-value lookups, holders and tag membership (see MappedRegistry).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    Holder.Reference<T> register(ResourceLocation id, T value);

    @Nullable T get(ResourceLocation id);

    Holder<T> getHolderOrThrow(ResourceKey<T> key);

    Set<ResourceLocation> keySet();

    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

    /**
     * The game's Registry has no bindTag method.
     */
    @SuppressWarnings("unchecked")
    void bindTag(TagKey<T> tag, T... values);

    boolean isInTag(TagKey<T> tag, T value);
}
