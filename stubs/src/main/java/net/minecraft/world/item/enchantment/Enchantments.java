// Stand-in for the game's Enchantments: keys of a few vanilla enchantments, registered as "minecraft:<name>".
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Builds the enchantments in code into a static registry; in the game they are data-driven and
 * loaded per world into Registries.ENCHANTMENT.
 */
public class Enchantments {
    private static final Predicate<ItemStack> TOOLS = s -> s.is(Items.IRON_PICKAXE) || s.is(Items.NETHERITE_PICKAXE);
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency", 5, TOOLS);
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", 3, ItemStack::isDamageableItem);
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune", 3, TOOLS);

    private static ResourceKey<Enchantment> register(String name, int maxLevel, Predicate<ItemStack> supported) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.ENCHANTMENT.register(id, new Enchantment(maxLevel, supported));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
