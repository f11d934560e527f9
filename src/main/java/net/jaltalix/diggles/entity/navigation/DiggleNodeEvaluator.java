/*
 * Path-type lookup for walking mobs which, for a Diggle busy digging stone, reports blocked
 * positions as walkable so that paths can run through solid ground.
 */
package net.jaltalix.diggles.entity.navigation;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class DiggleNodeEvaluator extends WalkNodeEvaluator {
    @Override
    public PathType getPathType(Mob pMob, BlockPos pPos) {
        PathType pathType = super.getPathType(pMob, pPos);
        if (pMob instanceof Diggle diggle) {
            // Other path types, and every mob that is not a Diggle, keep the walk evaluator's
            // answer.
            if (diggle.getActivity() == Diggle.Activity.DIGGING_STONE && pathType == PathType.BLOCKED) {
                return PathType.WALKABLE;
            }
        }
        return pathType;
    }
}
