/*
 * Plain block whose only change from the base is reporting that it can sustain any plant.
 */
package net.jaltalix.diggles.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.IPlantable;

public class SoilBlock extends Block {

    public SoilBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, Direction facing, IPlantable plantable) {
        // Returns true for every plant, face and state, so any plant that checks this hook may
        // stay on it.
        return true;
    }

}
