// Stand-in for the game's WalkNodeEvaluator: solid blocks and cells without a floor block (nothing falls here),
// fire and berry bushes hurt, the rest is walkable.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public PathType getPathType(Mob mob, BlockPos pos) {
        BlockState state = mob.level().getBlockState(pos);
        if (state.isSolid() || mob.level().getBlockState(pos.above()).isSolid() || !mob.level().getBlockState(pos.below()).isSolid())
            return PathType.BLOCKED;
        if (state.getBlock() instanceof FireBlock) return PathType.DANGER_OTHER;
        return state.getBlock() instanceof SweetBerryBushBlock ? PathType.DAMAGE_OTHER : PathType.WALKABLE;
    }
}
