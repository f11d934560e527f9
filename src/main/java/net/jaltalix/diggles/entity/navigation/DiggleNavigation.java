/*
 * Supplies the path navigation for Diggle mobs. While the Diggle is digging stone, it can head
 * straight for its target, does not recompute its path when nearby blocks change, and (through its
 * node evaluator) treats blocked cells as walkable. Other activities use normal ground walking.
 */
package net.jaltalix.diggles.entity.navigation;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public class DiggleNavigation extends GroundPathNavigation {
    private final Diggle diggle = (Diggle)mob;

    public DiggleNavigation(Diggle pMob, Level pLevel) {
        super(pMob, pLevel);
    }

    protected PathFinder createPathFinder(int pMaxVisitedNodes) {
        // The ground navigation constructor calls this method, so the diggle field is still unset
        // at this point and must not be used here.
        this.nodeEvaluator = new DiggleNodeEvaluator();
        this.nodeEvaluator.setCanPassDoors(true);
        this.nodeEvaluator.setCanFloat(true);
        return new PathFinder(this.getNodeEvaluator(), pMaxVisitedNodes);
    }

    protected boolean canMoveDirectly(Vec3 startPos, Vec3 stopPos) {
        // Any other activity answers false, so no two points count as directly reachable.
        return diggle.getActivity() == Diggle.Activity.DIGGING_STONE;
    }

    @Override
    public boolean shouldRecomputePath(BlockPos pPos) {
        // Digging changes the blocks along the route, and those changes are ignored here so the
        // current path is kept.
        if (diggle.getActivity() == Diggle.Activity.DIGGING_STONE) {
            return false;
        }
        return super.shouldRecomputePath(pPos);
    }
}
