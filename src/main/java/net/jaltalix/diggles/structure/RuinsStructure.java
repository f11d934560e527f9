/*
 * Generates jigsaw-built ruins whose layout is set per Type: the Type fixes the piece depth, the
 * start offset and the heightmap, and the codec reads the type and a start pool from data.
 * Generation goes through findValidGenerationPoint. That first calls findGenerationPoint, which
 * applies the config toggle, tests terrain height at the chunk corner and runs jigsaw placement.
 * Only then does it keep the result, and only if the config lists the biome at the start for that
 * type. All tuning apart from the pool and jigsaw name comes from the enum, so editing a Type
 * constant changes every structure of that type.
 */
package net.jaltalix.diggles.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import javax.annotation.Nullable;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.registry.DigglesStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.ConstantHeight;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraftforge.registries.ForgeRegistries;

public class RuinsStructure extends Structure {
    /**
     * ruins_type is matched against getSerializedName, which returns the constant name, so data
     * files must write it in upper case, such as "CAVE". start_jigsaw_name may be left out.
     */
    public static final MapCodec<RuinsStructure> CODEC = RecordCodecBuilder.<RuinsStructure>mapCodec(
            inst -> inst.group(
                    settingsCodec(inst),
                    StringRepresentable.fromEnum(RuinsStructure.Type::values).fieldOf("ruins_type").forGetter(structure -> structure.type),
                    StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(structure -> structure.startPool),
                    ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter(structure -> structure.startJigsawName)
            ).apply(inst, RuinsStructure::new));

    private final RuinsStructure.Type type;
    /**
     * True only for CAVE.
     */
    private final boolean underground;
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;

    /**
     * These four are copied from the Type so the jigsaw call can read them without going through
     * the enum.
     */
    private final int maxDepth;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final int maxDistanceFromCenter;

    protected RuinsStructure(
            StructureSettings config,
            RuinsStructure.Type type,
            Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsawName) {
        super(config);
        this.type = type;
        this.underground = type == Type.CAVE;
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.maxDepth = type.maxDepth;
        this.startHeight = type.startHeight;
        this.projectStartToHeightmap = type.projectStartToHeightmap;
        // Pieces must stay within 80 blocks of the start position.
        this.maxDistanceFromCenter = 80;
    }

    /**
     * Samples the first occupied height at the chunk's minimum X/Z corner, using the type's
     * heightmap. CAVE always passes, BADLANDS needs 64 to 74, and every other type needs at least
     * 64. For example, a height of 80 passes COMMON but fails BADLANDS, and 63 fails both.
     */
    private static boolean checkHeight(GenerationContext context, Type type) {
        ChunkPos chunkPos = context.chunkPos();
        int height = context.chunkGenerator().getFirstOccupiedHeight(
                chunkPos.getMinBlockX(),
                chunkPos.getMinBlockZ(),
                type.projectStartToHeightmap.orElse(Heightmap.Types.WORLD_SURFACE),
                context.heightAccessor(),
                context.randomState());

        if(type == Type.CAVE) return true;
        else if(type == Type.BADLANDS) return height > 63 && height < 75;
        else return height > 63;
    }

    private static boolean testBiome(GenerationStub stub, GenerationContext context, Type type) {
        BlockPos blockPos = stub.position();
        // Biome lookups use quarter resolution, so each block coordinate of the stub's start is
        // converted with QuartPos before the noise biome is sampled.
        Holder<Biome> biomeHolder = context.chunkGenerator().getBiomeSource().getNoiseBiome(QuartPos.fromBlock(blockPos.getX()), QuartPos.fromBlock(blockPos.getY()), QuartPos.fromBlock(blockPos.getZ()), context.randomState().sampler());
        // Passes only when this type's configured biome list contains the sampled biome.
        return Configs.listContains(Configs.SERVER.structureSpawnBiomes.get(type), ForgeRegistries.BIOMES, biomeHolder);
    }

    @Override
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        // The biome test runs after the pieces are laid out, on the stub's actual start rather
        // than the chunk corner. An empty result from either step means no structure in this
        // chunk.
        return this.findGenerationPoint(context).filter(stub -> testBiome(stub, context, this.type));
    }

    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // The server config switch turns all ruins off before any terrain is sampled.
        if(!Configs.SERVER.spawnRuinsStructures.get()) return Optional.empty();
        if(!checkHeight(context, this.type)) return Optional.empty();

        // The provider is a ConstantHeight, so this always yields the type's fixed value (for
        // example -4) and ignores the random source.
        int spawnHeight = this.startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
        // Starts at the chunk's maximum X and minimum Z, so its x differs from the corner that
        // checkHeight sampled.
        BlockPos blockPos = new BlockPos(context.chunkPos().getMaxBlockX(), spawnHeight, context.chunkPos().getMinBlockZ());

        // Every type sets a projection heightmap, so the sampled y acts as an offset from that
        // heightmap's surface: 4 blocks down for most types, 6 for ICY and 32 for CAVE. The false
        // disables the expansion hack. CAVE pieces ignore waterlogging, while all other types
        // apply it.
        return JigsawPlacement.addPieces(
                context,
                this.startPool,
                this.startJigsawName,
                this.maxDepth,
                blockPos,
                false,
                this.projectStartToHeightmap,
                this.maxDistanceFromCenter,
                PoolAliasLookup.EMPTY,
                DimensionPadding.ZERO,
                this.type == Type.CAVE ? LiquidSettings.IGNORE_WATERLOGGING : LiquidSettings.APPLY_WATERLOGGING);
    }

    @Override
    public StructureType<?> type() {
        // Returns the registered StructureType that the game uses to find this structure's codec.
        return DigglesStructures.RUINS_STRUCTURE.get();
    }

    /**
     * Serialises by constant name, so renaming a constant breaks any data file that refers to it.
     */
    public enum Type implements StringRepresentable {
        COMMON(5, -4, Heightmap.Types.WORLD_SURFACE),
        JUNGLE(5, -4, Heightmap.Types.WORLD_SURFACE),
        DESERT(5, -4, Heightmap.Types.WORLD_SURFACE),
        BADLANDS(5, -4, Heightmap.Types.WORLD_SURFACE),
        CHERRY(5, -4, Heightmap.Types.WORLD_SURFACE),
        /**
         * Starts 32 below the ocean-floor heightmap and skips the height-range test in
         * checkHeight.
         */
        CAVE(5, -32, Heightmap.Types.OCEAN_FLOOR),
        /**
         * The ocean-floor heightmap ignores water, so under open water the start sits 6 below the
         * bed rather than the water surface.
         */
        ICY(5, -6, Heightmap.Types.OCEAN_FLOOR);

        public final int maxDepth;
        public final HeightProvider startHeight;

        public final Optional<Heightmap.Types> projectStartToHeightmap;
        /**
         * A null heightmap becomes an empty Optional, which makes checkHeight fall back to
         * WORLD_SURFACE and leaves the start y absolute. None of the constants above pass null.
         */
        Type(int maxDepth, int startHeight, @Nullable Heightmap.Types projectStartToHeightmap) {
            this.maxDepth = maxDepth;
            // The int is an absolute Y, wrapped as a constant provider.
            this.startHeight = ConstantHeight.of(VerticalAnchor.absolute(startHeight));
            this.projectStartToHeightmap = projectStartToHeightmap == null ? Optional.empty() : Optional.of(projectStartToHeightmap);
        }

        @Override
        public String getSerializedName() {
            return this.name();
        }
    }
}
