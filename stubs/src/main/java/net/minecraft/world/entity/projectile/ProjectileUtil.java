// Stand-in for the game's ProjectileUtil: casts an entity's view ray against blocks only.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Casts the view ray through blocks only, sampling every 0.05 blocks from eye height (1.62 for
 * players, otherwise 0.85 of the box height); the game's version also hits entities that pass the
 * filter.
 */
public class ProjectileUtil {
    // Steps 0.05 blocks at a time along the view vector from the eyes; the first non-air block is
    // hit on the face the ray entered through. The entity filter is unused (blocks only).
    public static HitResult getHitResultOnViewVector(Entity entity, Predicate<Entity> filter, double range) {
        double yaw = Math.toRadians(entity.getYRot()), pitch = Math.toRadians(entity.getXRot());
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        double x = entity.getX(), y = entity.getY() + (entity instanceof Player ? 1.62 : entity.getBbHeight() * 0.85), z = entity.getZ();
        BlockPos prev = BlockPos.containing(x, y, z);
        for (double t = 0; t <= range; t += 0.05) {
            BlockPos pos = BlockPos.containing(x + dx * t, y + dy * t, z + dz * t);
            if (!entity.level().getBlockState(pos).isAir()) {
                int sx = prev.getX() - pos.getX(), sy = prev.getY() - pos.getY(), sz = prev.getZ() - pos.getZ();
                Direction face = sx != 0 ? (sx > 0 ? Direction.EAST : Direction.WEST) : sy != 0 ? (sy > 0 ? Direction.UP : Direction.DOWN) : sz > 0 ? Direction.SOUTH : sz < 0 ? Direction.NORTH : Direction.UP;
                return new BlockHitResult(new Vec3(x + dx * t, y + dy * t, z + dz * t), face, pos, false);
            }
            prev = pos;
        }
        Vec3 end = new Vec3(x + dx * range, y + dy * range, z + dz * range);
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x, end.y, end.z));
    }
}
