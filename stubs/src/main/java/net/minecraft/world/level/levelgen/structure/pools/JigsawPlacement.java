// Stand-in for the game's JigsawPlacement: gives the start stub (projected to the heightmap when one is given); places no pieces.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class JigsawPlacement {
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsawName, int maxDepth, BlockPos start, boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, PoolAliasLookup aliases,
            DimensionPadding padding, LiquidSettings liquidSettings) {
        // Only the start position and heightmap are used; the pool, depth and distance limits are
        // ignored, and a stub is always returned, unlike the game, which can fail.
        int y = start.getY() + projectStartToHeightmap.map(type -> context.chunkGenerator().getFirstOccupiedHeight(
                start.getX(), start.getZ(), type, context.heightAccessor(), context.randomState())).orElse(0);
        return Optional.of(new Structure.GenerationStub(new BlockPos(start.getX(), y, start.getZ()), startPool));
    }
}
