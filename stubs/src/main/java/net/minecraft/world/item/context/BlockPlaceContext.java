// Stand-in for the game's BlockPlaceContext: places into the clicked block if replaceable, else next to the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.player, context.hand, context.hitResult);
    }

    @Override
    public BlockPos getClickedPos() {
        BlockPos pos = super.getClickedPos();
        return getLevel().getBlockState(pos).canBeReplaced() ? pos : pos.relative(getClickedFace());
    }

    public boolean canPlace() {
        return getLevel().getBlockState(getClickedPos()).canBeReplaced();
    }
}
