/*
 * Makes an egg block that advances one HATCH stage for each random tick and, at the last stage,
 * replaces itself with a baby Diggle. The egg's block entity carries the species, genes and owner,
 * and hatch reads them from it before the block is destroyed.
 */
package net.jaltalix.diggles.block;

import java.util.UUID;

import net.jaltalix.diggles.block.entity.DiggleEggBlockEntity;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Random ticks crack the egg through the HATCH stages, and one at the last stage hatches it.
 */
public class DiggleEggBlock extends Block implements EntityBlock {
    /**
     * The three hatch stages, 0 to 2.
     */
    public static final IntegerProperty HATCH = IntegerProperty.create("hatch", 0, 2);
    /**
     * Must equal the top value of HATCH. If it were larger, randomTick would ask setValue for a
     * stage the property does not have.
     */
    public static final int MAX_HATCH = 2;

    public DiggleEggBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HATCH);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DiggleEggBlockEntity(pos, state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Starting at 0, the first random tick sets stage 1, the second sets stage 2, and the
        // third hatches. So an egg needs three random ticks in all.
        int hatch = state.getValue(HATCH);
        if (hatch < MAX_HATCH) {
            // Flag 2 sends the new stage to clients without notifying neighbouring blocks.
            level.setBlock(pos, state.setValue(HATCH, hatch + 1), 2);
        } else {
            hatch(level, pos);
        }
    }

    /**
     * The baby gets the egg's species and genes (without them it picks a random species when
     * added) and is tamed to the egg's owner if there is one.
     */
    public static void hatch(ServerLevel level, BlockPos pos) {
        // If the entity cannot be created, the method returns before anything else, and the egg
        // stays in place.
        Diggle baby = DigglesEntities.DIGGLE.get().create(level);
        if (baby == null) return;
        // Read before destroyBlock, which removes the block entity. With no egg entity, the baby
        // keeps its default species and is untamed.
        if (level.getBlockEntity(pos) instanceof DiggleEggBlockEntity egg) {
            Diggle.Species species = egg.species();
            Diggle.Genetics genetics = egg.genetics();
            UUID owner = egg.owner();
            // Species and genes are applied only as a pair, so if either is missing, neither is
            // set. The owner is checked on its own.
            if (species != null && genetics != null) {
                baby.setSpecies(species);
                baby.setGenetics(genetics);
            }
            if (owner != null) {
                baby.setOwnerUUID(owner);
                baby.setTame(true, true);
            }
        }
        // The baby flag is set whether or not any egg data was found.
        baby.setBaby(true);
        // Placed at the centre of the egg's block, on its floor.
        baby.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
        // false means the egg leaves no drop.
        level.destroyBlock(pos, false);
        // Added last, after the species, genes, owner and position are set, so the entity enters
        // the level with them.
        level.addFreshEntity(baby);
    }
}
