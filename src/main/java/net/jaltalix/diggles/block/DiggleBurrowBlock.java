/*
 * Places a burrow block whose block entity holds the Diggles and items. On the server, getTicker
 * hands that entity's serverTick to the level, and onRemove empties the entity before the block
 * goes. Because all the storage lives in the block entity, both hooks look it up at the block's
 * position rather than keeping their own state.
 */
package net.jaltalix.diggles.block;

import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Home block of the Diggles. Its DiggleBurrowBlockEntity stores the occupants and items, and the
 * server ticker releases occupants when their time is up.
 */
public class DiggleBurrowBlock extends Block implements EntityBlock {

    public DiggleBurrowBlock(Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed burrow gets its own empty block entity.
        return new DiggleBurrowBlockEntity(pos, state);
    }

    /**
     * The type check means only the burrow's own block entity type receives the ticker. The double
     * cast turns the method reference, which is typed for DiggleBurrowBlockEntity, into the
     * caller's generic T, and it holds because that type was just compared.
     */
    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server releases occupants.
        if (level.isClientSide() || type != DigglesBlocks.DIGGLE_BURROW_BLOCK_ENTITY.get()) {
            return null;
        }
        return (BlockEntityTicker<T>) (BlockEntityTicker<DiggleBurrowBlockEntity>) DiggleBurrowBlockEntity::serverTick;
    }

    /**
     * When the block is replaced by another block, the stored items drop and every occupant is
     * released at once, night or not.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs on the server only, and only when the new state belongs to a different block, so a
        // change of state within the burrow keeps its contents. The block entity must still be
        // found at pos.
        if (!level.isClientSide() && !state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof DiggleBurrowBlockEntity burrow) {
            burrow.dropAllContents(level);
            burrow.releaseAllOccupants(state, true);
        }
        // The super call comes last, so the contents are handled while the block entity is still
        // there.
        super.onRemove(state, level, pos, newState, moved);
    }
}
