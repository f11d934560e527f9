// Stand-in for the game's Structure: a structure decoded from data that finds where it may start in a chunk.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public abstract class Structure {
    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return Codec.STRING.xmap(StructureSettings::new, StructureSettings::biomes)
                .optionalFieldOf("biomes", new StructureSettings("")).forGetter(s -> ((Structure) s).settings);
    }

    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        // There is no biome check here, unlike the game, which drops a start point whose biome is
        // not in the structure's biomes.
        return findGenerationPoint(context);
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** The data's "biomes" entry, kept as written; which biomes pass is up to the structure. */
    public record StructureSettings(String biomes) {
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, ChunkPos chunkPos,
                                    LevelHeightAccessor heightAccessor, RandomSource random) {
    }

    /** Where a structure starts and the template pool its assembly started from. */
    public record GenerationStub(BlockPos position, Holder<StructureTemplatePool> startPool) {
    }
}
