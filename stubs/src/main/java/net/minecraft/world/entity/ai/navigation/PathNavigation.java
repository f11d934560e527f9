// Stand-in for the game's PathNavigation: follows a straight-line Path, moving the mob directly (no physics)
// by speed x movement speed blocks a tick.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected NodeEvaluator nodeEvaluator;
    private final PathFinder pathFinder;
    @Nullable
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        pathFinder = createPathFinder((int) (mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 16));
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    public NodeEvaluator getNodeEvaluator() {
        return nodeEvaluator;
    }

    // A mob that can move directly to the target is not stopped by nodes it won't enter.
    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        // The accuracy argument is ignored here; the game lets the path end within that many
        // blocks of the target.
        return pathFinder.findPath(mob, pos, canMoveDirectly(mob.position(), bottomCenter(pos)));
    }

    protected boolean canMoveDirectly(Vec3 from, Vec3 to) {
        return false;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity.blockPosition(), 1), speed);
    }

    // The mob doesn't walk back to the middle of the block it is in.
    public boolean moveTo(@Nullable Path path, double speed) {
        this.path = path;
        speedModifier = speed;
        if (path == null) return false;
        if (path.getNodeCount() > 1 && path.getNextNodeIndex() == 0 && path.getNodePos(0).equals(mob.blockPosition())) path.advance();
        return true;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public void stop() {
        path = null;
    }

    // True when the changed block is on the rest of the current path.
    public boolean shouldRecomputePath(BlockPos pos) {
        if (isDone()) return false;
        for (int i = path.getNextNodeIndex(); i < path.getNodeCount(); i++) if (path.getNodePos(i).equals(pos)) return true;
        return false;
    }

    // Walks toward the bottom centres of the next nodes; the feet go to each node's y.
    public void tick() {
        if (isDone()) return;
        Vec3 start = mob.position();
        // The game instead hands the next node to the mob's MoveControl and lets physics move it.
        double left = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        while (left > 0 && !path.isDone()) {
            Vec3 at = mob.position(), to = bottomCenter(path.getNextNodePos());
            double dx = to.x - at.x, dz = to.z - at.z, d = Math.sqrt(dx * dx + dz * dz);
            mob.lookAt(to);
            if (d <= left) {
                mob.setPos(to.x, to.y, to.z);
                path.advance();
            } else {
                mob.setPos(at.x + dx / d * left, to.y, at.z + dz / d * left);
            }
            left -= d;
        }
        mob.setDeltaMovement(mob.position().subtract(start));
    }

    private static Vec3 bottomCenter(BlockPos pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }
}
