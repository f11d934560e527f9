// Stand-in for the game's BehaviorUtils: throwing an item lands it at the target (no flight here).
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class BehaviorUtils {
    public static void throwItem(LivingEntity entity, ItemStack stack, Vec3 target, Vec3 speed, float yOffset) {
        // Speed and yOffset are ignored; the game launches the item from the thrower.
        ItemEntity item = new ItemEntity(entity.level(), target.x, target.y, target.z, stack);
        item.setDefaultPickUpDelay();
        entity.level().addFreshEntity(item);
    }
}
