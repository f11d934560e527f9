// Stand-in for the game's StructureTemplatePool: a pool known only by its id; data names it by id.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public record StructureTemplatePool(ResourceLocation id) {
    /**
     * Wraps the id in a direct holder; the game looks the pool up in its template-pool registry.
     */
    public static final Codec<Holder<StructureTemplatePool>> CODEC = ResourceLocation.CODEC.xmap(
            id -> Holder.direct(new StructureTemplatePool(id)), pool -> pool.get().id());
}
