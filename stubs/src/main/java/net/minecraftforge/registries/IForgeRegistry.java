// Stand-in for Forge's IForgeRegistry: the Forge view of a game registry (implemented by MappedRegistry).
package net.minecraftforge.registries;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    @Nullable V getValue(ResourceLocation id);

    @Nullable ResourceLocation getKey(V value);

    Optional<Holder<V>> getHolder(V value);

    ResourceKey<Registry<V>> getRegistryKey();
}
