/*
 * Checks that loading the mod puts every entry of each Diggles deferred register into the matching
 * built-in registry under the diggles namespace. A few named entries must also resolve to the same
 * objects their RegistryObjects hold, and the Diggle entity type must have default attributes with
 * a max health of 10. Touching TestWorld.LOADER is what triggers the one-time mod load.
 */
package net.jaltalix.diggles;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Collectors;

import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.registry.DigglesEntities;
import net.jaltalix.diggles.registry.DigglesItems;
import net.jaltalix.diggles.registry.DigglesStructures;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadingRegistersEveryEntryUnderDigglesKeys() {
        // Reading LOADER runs TestWorld's static initialiser, so the mod is loaded before any
        // registry is inspected.
        assertNotNull(TestWorld.LOADER);
        assertRegistered(DigglesBlocks.BLOCKS, BuiltInRegistries.BLOCK);
        assertRegistered(DigglesBlocks.BLOCK_ENTITIES, BuiltInRegistries.BLOCK_ENTITY_TYPE);
        assertRegistered(DigglesItems.ITEMS, BuiltInRegistries.ITEM);
        assertRegistered(DigglesItems.DATA_COMPONENTS, BuiltInRegistries.DATA_COMPONENT_TYPE);
        assertRegistered(DigglesItems.CREATIVE_MODE_TABS, BuiltInRegistries.CREATIVE_MODE_TAB);
        assertRegistered(DigglesEntities.ENTITIES, BuiltInRegistries.ENTITY_TYPE);
        assertRegistered(DigglesStructures.STRUCTURE_TYPES, BuiltInRegistries.STRUCTURE_TYPE);
        // assertSame checks identity: the registry must hold the very object the RegistryObject
        // returns, not an equal copy.
        assertSame(DigglesItems.DIGGLE_EGG_INFO.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("diggle_egg_info")));
        assertSame(DigglesItems.DIGGLES_TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(id("diggles_tab")));
        assertSame(DigglesEntities.DIGGLE.get(), BuiltInRegistries.ENTITY_TYPE.get(id("diggle")));
        assertSame(DigglesStructures.RUINS_STRUCTURE.get(), BuiltInRegistries.STRUCTURE_TYPE.get(id("ruins")));
        assertTrue(DefaultAttributes.has(DigglesEntities.DIGGLE.get()));
        assertEquals(10.0, DefaultAttributes.get(DigglesEntities.DIGGLE.get()).getValue(Attributes.MAX_HEALTH));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.tryBuild(Diggles.MODID, path);
    }

    /** The registry's diggles: entries are exactly the register's entries, one key each. */
    private static <T> void assertRegistered(DeferredRegister<T> register, Registry<T> registry) {
        // Every key in the registry with the mod's namespace is collected, including ones this
        // register didn't make, so a stray diggles id in the same registry is caught.
        var keys = registry.keySet().stream().filter(k -> k.getNamespace().equals(Diggles.MODID)).toList();
        // Counts are compared first because the set comparison below would hide a duplicate: two
        // keys mapping to one object collapse into one set member.
        assertEquals(register.getEntries().size(), keys.size(), registry.key().toString());
        // Sets of resolved objects make order irrelevant; the registry key string names the
        // registry that failed.
        assertEquals(register.getEntries().stream().map(RegistryObject::get).collect(Collectors.toSet()),
                keys.stream().map(registry::get).collect(Collectors.toSet()), registry.key().toString());
    }
}
