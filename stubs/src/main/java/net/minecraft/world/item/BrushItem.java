// Stand-in for the game's BrushItem: used (held) for up to 200 ticks.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/**
 * No brushing of blocks happens, unlike the game's brush.
 */
public class BrushItem extends Item {
    public BrushItem(Properties properties) {
        super(properties);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 200;
    }
}
