// Stand-in for the game's PathFinder: a straight line of block nodes (a node the mob won't enter may shift one
// block up or down), cut before the first it can't get round.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    // With `direct` the line is not cut (the mob may go straight through).
    @Nullable
    public Path findPath(Mob mob, BlockPos target, boolean direct) {
        nodeEvaluator.prepare(mob);
        BlockPos from = mob.blockPosition();
        int dx = target.getX() - from.getX(), dy = target.getY() - from.getY(), dz = target.getZ() - from.getZ();
        // Here the cap limits the line's length in steps; in the game it limits how many nodes the
        // search may visit.
        int steps = Math.min(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))), maxVisitedNodes);
        List<BlockPos> nodes = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            double f = steps == 0 ? 0 : (double) i / steps;
            BlockPos pos = from.offset((int) Math.round(dx * f), (int) Math.round(dy * f), (int) Math.round(dz * f));
            if (!direct && !open(mob, pos)) {
                if (open(mob, pos.above())) pos = pos.above();
                else if (open(mob, pos.below())) pos = pos.below();
                else break;
            }
            nodes.add(pos);
        }
        return nodes.isEmpty() ? null : new Path(nodes);
    }

    private boolean open(Mob mob, BlockPos pos) {
        return mob.getPathfindingMalus(nodeEvaluator.getPathType(mob, pos)) >= 0;
    }
}
