/*
 * Checks the mod's ruins structures by asking each one, through start, where it would begin in one
 * chunk of flat ground filled with a single biome. The tests cover that the registry holds exactly
 * one ruin per type, the config switch that turns ruins off, the ground heights each type accepts,
 * and the biome list matched by id or tag. Tests that change a config value restore it in a
 * finally block, so a failed assertion does not leave later tests with the changed setting.
 */
package net.jaltalix.diggles.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.Test;

class RuinsStructureTest {
    static final Object MOD = TestWorld.LOADER; // loads the mod and its configs

    /**
     * theModShipsOneRuinPerType expects this registry to hold the mod's ruins and nothing else.
     */
    static final Registry<Structure> STRUCTURES = RegistryAccess.BUILTIN.registryOrThrow(Registries.STRUCTURE);

    /** Where the mod's shipped ruin of the type, loaded from its structure data, may start in chunk (2, 3) of flat ground at the height. */
    static Optional<BlockPos> start(String type, ResourceKey<Biome> biome, int height) {
        // The generator is flat ground of the given height under one fixed biome, in chunk (2, 3),
        // which spans x 32 to 47 and z 48 to 63, so a start such as (47, 66, 48) sits in its
        // corner; seed 1 keeps the start the same from run to run.
        Structure.GenerationContext context = new Structure.GenerationContext(new FlatLevelSource(height,
                new FixedBiomeSource(BuiltInRegistries.BIOME.getHolderOrThrow(biome))), new RandomState(), new ChunkPos(2, 3), null, RandomSource.create(1));
        // The id is built from the type, so CAVE looks up diggles:cave_ruins; an empty result
        // means the structure found no place to start.
        return STRUCTURES.get(ResourceLocation.tryParse("diggles:" + type.toLowerCase() + "_ruins")).findValidGenerationPoint(context).map(Structure.GenerationStub::position);
    }

    @Test
    void theModShipsOneRuinPerType() {
        assertEquals(RuinsStructure.Type.values().length, STRUCTURES.keySet().size());
        for (RuinsStructure.Type type : RuinsStructure.Type.values()) {
            RuinsStructure ruins = (RuinsStructure) STRUCTURES.get(ResourceLocation.tryParse("diggles:" + type.name().toLowerCase() + "_ruins"));
            // Encoding each ruin must write its own type under ruins_type, which ties every id to
            // the matching enum value.
            assertEquals(type.name(), ((CompoundTag) RuinsStructure.CODEC.codec().encodeStart(NbtOps.INSTANCE, ruins).getOrThrow()).getString("ruins_type"));
        }
        assertEquals(Optional.of(new BlockPos(47, 66, 48)), start("COMMON", Biomes.FOREST, 70));
    }

    @Test
    void noRuinsWhenTurnedOffInTheConfig() {
        try {
            // The finally block sets the switch back to true, so later tests see ruins enabled.
            Configs.SERVER.spawnRuinsStructures.set(false);
            assertEquals(Optional.empty(), start("COMMON", Biomes.FOREST, 70));
        } finally {
            Configs.SERVER.spawnRuinsStructures.set(true);
        }
    }

    @Test
    void eachTypeNeedsItsGroundHeight() {
        // Each type is tried on both sides of its limit: ICY starts at height 64 but not 63,
        // BADLANDS only from 64 to 74, while COMMON still starts on ground at 200.
        assertEquals(Optional.of(new BlockPos(47, -32, 48)), start("CAVE", Biomes.DRIPSTONE_CAVES, 0));
        assertEquals(Optional.of(new BlockPos(47, 58, 48)), start("ICY", Biomes.ICE_SPIKES, 64));
        assertEquals(Optional.empty(), start("ICY", Biomes.ICE_SPIKES, 63));
        assertEquals(Optional.empty(), start("BADLANDS", Biomes.BADLANDS, 63));
        assertTrue(start("BADLANDS", Biomes.BADLANDS, 64).isPresent());
        assertTrue(start("BADLANDS", Biomes.BADLANDS, 74).isPresent());
        assertEquals(Optional.empty(), start("BADLANDS", Biomes.BADLANDS, 75));
        assertTrue(start("COMMON", Biomes.FOREST, 200).isPresent());
    }

    @Test
    void theBiomeMustBeOnTheTypesListByIdOrTag() {
        // Plains are not on the common ruins' list as the config loads.
        assertEquals(Optional.empty(), start("COMMON", Biomes.PLAINS, 70));
        List<? extends String> common = Configs.SERVER.commonRuinsSpawnBiomes.get();
        try {
            // Entries are biome ids, or tags when prefixed with #; update() follows each set so
            // the structure sees the new list, and the finally block restores the saved list the
            // same way.
            Configs.SERVER.commonRuinsSpawnBiomes.set(List.of("minecraft:plains", "#minecraft:has_structure/desert_pyramid"));
            Configs.SERVER.update();
            assertTrue(start("COMMON", Biomes.PLAINS, 70).isPresent());
            // The desert matches through the tag, not by id, and the forest drops out because the
            // new list replaced the old one.
            assertTrue(start("COMMON", Biomes.DESERT, 70).isPresent());
            assertEquals(Optional.empty(), start("COMMON", Biomes.FOREST, 70));
        } finally {
            Configs.SERVER.commonRuinsSpawnBiomes.set(common);
            Configs.SERVER.update();
        }
    }
}
