/*
 * Declares the mod's items, its creative tab and one item data component through three Forge
 * deferred registers under the "diggles" namespace. Each supplier runs only when its register
 * fires, so no item, tab or component is built at class load. Block items look up their blocks
 * from DigglesBlocks inside those suppliers, so blocks must already be registered when the item
 * suppliers run. DIGGLE_EGGS maps each species to its egg entry. The tab fills itself from
 * whatever ITEMS holds, so a new item shows up there without further edits.
 */
package net.jaltalix.diggles.registry;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.item.DiggleEggInfo;
import net.jaltalix.diggles.item.DiggleEggItem;
import net.jaltalix.diggles.item.DiggleTabDisplayItem;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class DigglesItems {
    /**
     * The tab walks this register's entries, so every item added here appears in the tab unless it
     * is a DiggleTabDisplayItem.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "diggles");

    /**
     * Serves only as the tab's icon; the tab filter skips it by its class, so it is never listed
     * as a tab entry.
     */
    public static final RegistryObject<Item> TAB_ICON = ITEMS.register("diggle_tab_icon", DiggleTabDisplayItem::new);

    /**
     * The two ints are the egg's background and highlight colours. The entity type is passed as a
     * RegistryObject so it is resolved after entity registration rather than now.
     */
    public static final RegistryObject<Item> DIGGLE_SPAWN_EGG = ITEMS.register("diggle_spawn_egg",
            () -> new ForgeSpawnEggItem(DigglesEntities.DIGGLE, 0x835432, 0xC18668, new Item.Properties()));

    /**
     * Each species egg wraps one Diggle.Species value; the nine eggs below must stay in step with
     * DIGGLE_EGGS.
     */
    public static final RegistryObject<Item> MEADOW_DIGGLE_EGG = ITEMS.register("meadow_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.MEADOW));

    public static final RegistryObject<Item> DESERT_DIGGLE_EGG = ITEMS.register("desert_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.DESERT));

    public static final RegistryObject<Item> RED_DESERT_DIGGLE_EGG = ITEMS.register("red_desert_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.RED_DESERT));

    public static final RegistryObject<Item> JUNGLE_DIGGLE_EGG = ITEMS.register("jungle_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.JUNGLE));

    public static final RegistryObject<Item> CAVE_DIGGLE_EGG = ITEMS.register("cave_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.CAVE));

    public static final RegistryObject<Item> SNOWY_DIGGLE_EGG = ITEMS.register("snowy_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.SNOWY));

    public static final RegistryObject<Item> CHERRY_DIGGLE_EGG = ITEMS.register("cherry_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.CHERRY));

    public static final RegistryObject<Item> FAIRY_DIGGLE_EGG = ITEMS.register("fairy_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.FAIRY));

    public static final RegistryObject<Item> MUTT_DIGGLE_EGG = ITEMS.register("mutt_diggle_egg",
            () -> new DiggleEggItem(Diggle.Species.MUTT));

    /**
     * Calling get() inside the supplier defers the block lookup until item registration. Calling
     * it at field initialisation would fail, because the block would not be registered yet.
     */
    public static final RegistryObject<Item> DIRT_DIGGLE_HUT = ITEMS.register("dirt_diggle_hut",
            () -> new BlockItem(DigglesBlocks.DIRT_DIGGLE_HUT.get(), new Item.Properties()));

    public static final RegistryObject<Item> SAND_DIGGLE_HUT = ITEMS.register("sand_diggle_hut",
            () -> new BlockItem(DigglesBlocks.SAND_DIGGLE_HUT.get(), new Item.Properties()));

    public static final RegistryObject<Item> RED_SAND_DIGGLE_HUT = ITEMS.register("red_sand_diggle_hut",
            () -> new BlockItem(DigglesBlocks.RED_SAND_DIGGLE_HUT.get(), new Item.Properties()));

    public static final RegistryObject<Item> SNOW_DIGGLE_HUT = ITEMS.register("snow_diggle_hut",
            () -> new BlockItem(DigglesBlocks.SNOW_DIGGLE_HUT.get(), new Item.Properties()));

    public static final RegistryObject<Item> GRAVEL_DIGGLE_HUT = ITEMS.register("gravel_diggle_hut",
            () -> new BlockItem(DigglesBlocks.GRAVEL_DIGGLE_HUT.get(), new Item.Properties()));

    public static final RegistryObject<Item> SUSPICIOUS_RED_SAND = ITEMS.register("suspicious_red_sand",
            () -> new BlockItem(DigglesBlocks.SUSPICIOUS_RED_SAND.get(), new Item.Properties()));

    public static final RegistryObject<Item> SUSPICIOUS_ICE = ITEMS.register("suspicious_ice",
            () -> new BlockItem(DigglesBlocks.SUSPICIOUS_ICE.get(), new Item.Properties()));

    public static final RegistryObject<Item> DIGGLE_SOIL = ITEMS.register("diggle_soil",
            () -> new BlockItem(DigglesBlocks.DIGGLE_SOIL.get(), new Item.Properties()));

    /**
     * Holds RegistryObject handles rather than items, so building it at class load needs no
     * registry. ImmutableMap.of throws on a repeated species key, and the map cannot be changed
     * later. A species with no entry gets null from get().
     */
    public static final Map<Diggle.Species, RegistryObject<Item>> DIGGLE_EGGS = ImmutableMap.of(
            Diggle.Species.MEADOW, MEADOW_DIGGLE_EGG,
            Diggle.Species.DESERT, DESERT_DIGGLE_EGG,
            Diggle.Species.RED_DESERT, RED_DESERT_DIGGLE_EGG,
            Diggle.Species.JUNGLE, JUNGLE_DIGGLE_EGG,
            Diggle.Species.CAVE, CAVE_DIGGLE_EGG,
            Diggle.Species.SNOWY, SNOWY_DIGGLE_EGG,
            Diggle.Species.CHERRY, CHERRY_DIGGLE_EGG,
            Diggle.Species.FAIRY, FAIRY_DIGGLE_EGG,
            Diggle.Species.MUTT, MUTT_DIGGLE_EGG
    );

    /**
     * A separate register for the mod's creative tab, under the same namespace.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "diggles");

    /**
     * Places the tab after the vanilla combat tab. The icon is a supplier, so TAB_ICON is read
     * only when the icon is needed.
     */
    public static final RegistryObject<CreativeModeTab> DIGGLES_TAB = CREATIVE_MODE_TABS.register("diggles_tab",
            () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.diggles.diggles_tab"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> TAB_ICON.get().getDefaultInstance())
                    .displayItems((features, entries) -> {
                        // every registered item except the tab icon
                        for(RegistryObject<Item> registryObject : ITEMS.getEntries()) {
                            // Skips by type rather than by identity, so any item of this class
                            // would be hidden, not only TAB_ICON.
                            if(registryObject.get() instanceof DiggleTabDisplayItem) continue;
                            entries.accept(registryObject.get());
                        }
                    })
                    .build());

    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "diggles");

    /**
     * The stream codec syncs the egg info to clients, and the persistent codec saves it with the
     * item stack. Both must be able to encode every DiggleEggInfo value.
     */
    public static final RegistryObject<DataComponentType<DiggleEggInfo>> DIGGLE_EGG_INFO = DATA_COMPONENTS.register("diggle_egg_info",
            () -> DataComponentType.<DiggleEggInfo>builder().networkSynchronized(DiggleEggInfo.STREAM_CODEC).persistent(DiggleEggInfo.CODEC).build());
}
