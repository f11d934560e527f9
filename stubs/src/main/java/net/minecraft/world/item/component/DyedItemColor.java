// Stand-in for the game's dyed colour component: an RGB value and whether tooltips show it.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

/**
 * A missing show_in_tooltip reads as false here, but as true in the game.
 */
public record DyedItemColor(int rgb, boolean showInTooltip) {
    public static final Codec<DyedItemColor> CODEC = CompoundTag.CODEC.xmap(t -> new DyedItemColor(t.getInt("rgb"), t.getBoolean("show_in_tooltip")), d -> {
        CompoundTag t = new CompoundTag();
        t.putInt("rgb", d.rgb);
        t.putBoolean("show_in_tooltip", d.showInTooltip);
        return t;
    });
}
