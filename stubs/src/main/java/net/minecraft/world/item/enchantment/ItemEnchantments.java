// Stand-in for the game's ItemEnchantments: enchantment holders with levels; saved as {"<id>": level}.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    public static final Codec<ItemEnchantments> CODEC = CompoundTag.CODEC.xmap(tag -> {
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        for (String key : tag.getAllKeys()) {
            Enchantment e = BuiltInRegistries.ENCHANTMENT.get(ResourceLocation.tryParse(key));
            // Ids missing from the enchantment registry are skipped without error here, and levels
            // are read with no range check; the game's codec fails on an unknown enchantment id
            // instead.
            if (e != null) levels.put(BuiltInRegistries.ENCHANTMENT.wrapAsHolder(e), tag.getInt(key));
        }
        return new ItemEnchantments(levels);
    }, enchantments -> {
        CompoundTag tag = new CompoundTag();
        enchantments.levels.forEach((e, level) -> tag.putInt(String.valueOf(BuiltInRegistries.ENCHANTMENT.getKey(e.get())), level));
        return tag;
    });
    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = levels;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
            if (e.getKey().get() == enchantment.get()) return e.getValue();
        }
        return 0;
    }

    // A copy with the enchantment set to the level (replacing any level it had).
    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        copy.keySet().removeIf(h -> h.get() == enchantment.get());
        copy.put(enchantment, level);
        return new ItemEnchantments(copy);
    }

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    public int size() {
        return levels.size();
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments e && levels.equals(e.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }
}
