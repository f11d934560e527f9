/*
 * Burrow block variant with a horizontal facing. Its shape is narrowed along one axis, it does not
 * suffocate entities, and using it on the server opens a one-row chest menu backed by the burrow
 * block entity's inventory.
 */
package net.jaltalix.diggles.block;

import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class DiggleHutBlock extends DiggleBurrowBlock {

    /**
     * Spans x from 1 to 14, which is 13 pixels thick across the east-west axis, with full height
     * and depth. SHAPE_NORTH_SOUTH is the same box turned a quarter.
     */
    private static final VoxelShape SHAPE_EAST_WEST = box(1, 0, 0, 14, 16, 16);
    private static final VoxelShape SHAPE_NORTH_SOUTH = box(0, 0, 1, 16, 16, 14);
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public DiggleHutBlock(Properties properties) {
        // dynamicShape is needed because the shape changes with FACING, and isSuffocating returns
        // false so entities overlapping it take no damage.
        super(properties.isSuffocating((state, getter, pos) -> false).dynamicShape());
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * The client returns PASS and the server opens the menu and returns CONSUME.
     * state.getMenuProvider routes back to getMenuProvider below.
     */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) {
            return InteractionResult.PASS;
        } else {
            player.openMenu(state.getMenuProvider(level, pos));
            return InteractionResult.CONSUME;
        }
    }

    @Nullable
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof DiggleBurrowBlockEntity burrow) {
            return new SimpleMenuProvider((id, inventory, player) -> new ChestMenu(MenuType.GENERIC_9x1, id, inventory, burrow.getInventory(), 1), this.getName());
        } else {
            return null;
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        // For example, EAST or WEST selects the east-west box, while NORTH and SOUTH fall to the
        // default.
        switch (facing) {
            case EAST, WEST -> {
                return SHAPE_EAST_WEST;
            }
            default -> {
                return SHAPE_NORTH_SOUTH;
            }
        }
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the placer: a player looking north places it facing south.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super keeps the parent's properties, and FACING is then added to them.
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

}
