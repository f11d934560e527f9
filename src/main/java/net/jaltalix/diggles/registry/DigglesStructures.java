/*
 * Holds the deferred register for the mod's structure types and its single ruins entry. A
 * DeferredRegister creates its entries only once it has been registered on the mod event bus, so
 * RUINS_STRUCTURE.get() fails before then.
 */
package net.jaltalix.diggles.registry;

import net.jaltalix.diggles.structure.RuinsStructure;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@SuppressWarnings("ALL")
public class DigglesStructures {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, "diggles");

    /**
     * Registered as "diggles:ruins"; structure data with this type is read through RuinsStructure.CODEC.
     */
    public static final RegistryObject<StructureType<RuinsStructure>> RUINS_STRUCTURE = STRUCTURE_TYPES.register("ruins", () -> () -> RuinsStructure.CODEC);
}
