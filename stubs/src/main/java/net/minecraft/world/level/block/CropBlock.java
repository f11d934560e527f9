// Stand-in for the game's CropBlock: a crop aged 0..7 that grows while the block below sustains it (else breaks)
// and drops its seed item, plus its produce when ripe.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraftforge.common.IPlantable;

public class CropBlock extends Block implements IPlantable {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private final String produce;

    /** produce: the item id (in "minecraft") dropped on top of the seed when ripe. */
    public CropBlock(String produce, Properties properties) {
        super(properties);
        this.produce = produce;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    public int getMaxAge() {
        return 7;
    }

    public int getAge(BlockState state) {
        return state.getValue(AGE);
    }

    public BlockState getStateForAge(int age) {
        return defaultBlockState().setValue(AGE, age);
    }

    public boolean isMaxAge(BlockState state) {
        return getAge(state) >= getMaxAge();
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    // One age step a random tick; a crop whose ground doesn't sustain it breaks.
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState soil = level.getBlockState(pos.below());
        // Each random tick adds one age step here, with no light check or growth chance as in the
        // game. There, an unsupported crop breaks on a neighbour update.
        if (!soil.getBlock().canSustainPlant(soil, level, pos.below(), Direction.UP, this)) level.destroyBlock(pos, true);
        else if (!isMaxAge(state)) level.setBlock(pos, getStateForAge(getAge(state) + 1), 2);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.getDrops(state, params);
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(produce));
        // A ripe crop adds exactly one produce item. The game's loot tables roll the counts.
        if (isMaxAge(state) && item != null) drops.add(new ItemStack(item));
        return drops;
    }
}
