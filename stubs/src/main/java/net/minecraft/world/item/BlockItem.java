// Stand-in for the game's BlockItem: places its block on use, loading the stack's block entity data and components.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Places the state without the game's collision, sound or block-state component steps, and always
 * uses up one item, even in creative mode; it loads BLOCK_ENTITY_DATA itself, where the game does
 * so in updateCustomBlockEntityTag, on the server only and refusing operator-only block entities
 * to non-operators.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    @Override
    public InteractionResult useOn(UseOnContext useOn) {
        BlockPlaceContext context = new BlockPlaceContext(useOn);
        BlockState state = context.canPlace() ? block.getStateForPlacement(context) : null;
        if (state == null) return InteractionResult.FAIL;
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();
        level.setBlock(pos, state, 11);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null) {
            CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
            if (data != null) blockEntity.loadWithComponents(data.copyTag(), level.registryAccess());
            blockEntity.applyComponentsFromItemStack(stack);
        }
        updateCustomBlockEntityTag(pos, level, context.getPlayer(), stack, state);
        stack.shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        return stack.has(DataComponents.BLOCK_ENTITY_DATA);
    }

    // An empty tag clears the data; otherwise the tag is stored with the type's "id".
    public static void setBlockEntityData(ItemStack stack, BlockEntityType<?> type, CompoundTag tag) {
        if (tag.size() == 0) {
            stack.set(DataComponents.BLOCK_ENTITY_DATA, null);
            return;
        }
        CompoundTag data = tag.copy();
        data.putString("id", String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)));
        stack.set(DataComponents.BLOCK_ENTITY_DATA, CustomData.of(data));
    }
}
