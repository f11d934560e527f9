// Stand-in for the game's NodeEvaluator: tells the path finder the PathType of a position for a mob.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

public abstract class NodeEvaluator {
    protected Mob mob;
    protected boolean canPassDoors, canFloat;

    public void prepare(Mob mob) {
        this.mob = mob;
    }

    public void setCanPassDoors(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public abstract PathType getPathType(Mob mob, BlockPos pos);
}
