/*
 * Declares a suspicious block that stores its brushing state in a DigglesBrushableBlockEntity and
 * shows progress through DUSTED. The block entity reads getTurnsInto and getBrushCompletedSound
 * when it finishes. So each instance carries its own replacement block and sounds, and one class
 * can serve several suspicious variants.
 */
package net.jaltalix.diggles.block;

import net.jaltalix.diggles.block.entity.DigglesBrushableBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Suspicious block that a brush uncovers. DUSTED shows the brushing progress, and once brushing
 * completes the block turns into its base block.
 */
public class DigglesBrushableBlock extends Block implements EntityBlock {
    /**
     * The vanilla DUSTED property, with values 0 to 3, which the block entity sets as brushing
     * goes on.
     */
    public static final IntegerProperty DUSTED = BlockStateProperties.DUSTED;
    /**
     * Its default state is placed when brushing completes, so no property of this block carries
     * over.
     */
    private final Block turnsInto;
    private final SoundEvent brushSound;
    private final SoundEvent brushCompletedSound;

    /**
     * The sounds and the replacement block are fixed when the block is constructed and cannot
     * change afterwards.
     */
    public DigglesBrushableBlock(Block turnsInto, SoundEvent brushSound, SoundEvent brushCompletedSound, Properties properties) {
        super(properties);
        this.turnsInto = turnsInto;
        this.brushSound = brushSound;
        this.brushCompletedSound = brushCompletedSound;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DUSTED);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DigglesBrushableBlockEntity(pos, state);
    }

    public Block getTurnsInto() {
        return this.turnsInto;
    }

    public SoundEvent getBrushSound() {
        return this.brushSound;
    }

    public SoundEvent getBrushCompletedSound() {
        return this.brushCompletedSound;
    }
}
