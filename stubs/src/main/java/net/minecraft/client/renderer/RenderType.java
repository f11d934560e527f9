// Stand-in for the game's render types: names the kind of draw and its texture (or, for items, the stack).
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class RenderType {
    public final String name;
    public final @Nullable ResourceLocation texture;
    public final @Nullable ItemStack item;

    private RenderType(String name, @Nullable ResourceLocation texture, @Nullable ItemStack item) {
        this.name = name;
        this.texture = texture;
        this.item = item;
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return new RenderType("entity_solid", texture, null);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture, null);
    }

    // Stand-in only: the game picks an item's render type from its model.
    public static RenderType item(ItemStack stack) {
        return new RenderType("item", null, stack);
    }

    @Override
    public String toString() {
        return name + " " + (item != null ? item : texture);
    }
}
