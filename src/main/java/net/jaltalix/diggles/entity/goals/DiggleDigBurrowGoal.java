/*
 * Sends a Diggle without a home to a burrow. A baby walks to an existing burrow block and moves
 * in. An adult either adopts a burrow it finds as its home or, when config allows, digs a new one
 * on top of a diggable block. canUse picks digPos, start records the block there and the matching
 * burrow block, and tick walks within 3 blocks and then counts diggingTime until the burrow is
 * placed above digPos. stop adds the diggle to the burrow entity if it stayed long enough, clears
 * all per-run state and sets a 400-tick burrowing cooldown.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.EnumSet;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.block.DiggleBurrowBlock;
import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DiggleDigBurrowGoal extends Goal {

    /**
     * Ticks between dig steps; each step raises diggingTime by one and shows block particles.
     */
    protected static final int DIGGING_TICKS = 4;
    /**
     * Step count at which an adult places the burrow; the goal keeps running while diggingTime is
     * at most this, so it ends on the step that reaches 15.
     */
    protected static final int DIGGING_TIME = 14;

    protected final Diggle diggle;
    protected final int range;
    protected final double speed;
    @Nullable
    protected BlockPos digPos;
    @Nullable
    protected BlockState digState;
    @Nullable
    protected BlockState diggleBurrowBlock;
    @Nullable
    protected DiggleBurrowBlockEntity diggleBurrowBlockEntity;
    protected int diggingTicks = 0;
    protected int diggingTime = 0;

    public DiggleDigBurrowGoal(Diggle diggle, double speed, int range) {
        this.diggle = diggle;
        this.speed = speed;
        this.range = range;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Both stop() (400 ticks) and adopting a found burrow (60 ticks) set this cooldown, so the
        // search runs at most once per cooldown.
        if(diggle.getBurrowingCooldown() > 0) {
            return false;
        }
        if(diggle.getHomePos() != null) {
            return false;
        }
        BlockPos pos = Utils.findNearestBlock(diggle, ((blockState, blockPos) -> (blockState.getBlock() instanceof DiggleBurrowBlock)), range, 2, 0);
        if(pos != null) {
            if(this.diggle.isBaby()) {
                this.digPos = pos;
                // Babies target the found burrow position itself, and start() reads the burrow
                // entity there.
                return this.diggle.level().getBlockState(this.digPos.above()).is(BlockTags.REPLACEABLE);
            } else {
                // An adult takes the existing burrow as home without digging; with a home set,
                // later canUse calls return false early.
                this.diggle.setHomePos(pos);
                this.diggle.setBurrowingCooldown(60);
                return false;
            }
        }
        // The config switch gates only digging new burrows; finding existing ones above works
        // regardless.
        if(!Configs.COMMON.canDigBurrows.get()) {
            return false;
        }
        this.digPos = Utils.findNearestBlock(diggle, this::isDiggableBlock, range, 2, 0);
        // The burrow is placed at digPos.above(), so that space must be replaceable.
        return this.digPos != null && this.diggle.level().getBlockState(this.digPos.above()).is(BlockTags.REPLACEABLE);
    }

    @Override
    public boolean canContinueToUse() {
        boolean canContinue = this.diggle.isAlive() && this.diggingTime <= DIGGING_TIME;
        if(this.diggle.isBaby()) {
            return canContinue && this.diggleBurrowBlockEntity != null && this.diggleBurrowBlockEntity.canAddDiggle(this.diggle);
        }
        // An adult stops if the block at digPos turns into a different block while it digs.
        return canContinue && this.diggle.level().getBlockState(this.digPos).is(this.digState.getBlock());
    }

    @Override
    public void start() {
        super.start();
        this.diggle.canWander = false;
        this.diggle.getNavigation().stop();
        this.digState = this.diggle.level().getBlockState(this.digPos);
        // Dirt maps to the dirt burrow, gravel and stone to the gravel burrow, and so on; see
        // chooseBurrowBlock.
        this.diggleBurrowBlock = chooseBurrowBlock(digState);
        if(this.diggle.isBaby()) {
            BlockEntity blockEntity = this.diggle.level().getBlockEntity(this.digPos);
            if (blockEntity instanceof DiggleBurrowBlockEntity) {
                this.diggleBurrowBlockEntity = (DiggleBurrowBlockEntity) blockEntity;
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (this.diggle.isBaby()) {
            // Babies only wait here: each tick within 3 blocks adds one to diggingTime, so after
            // 15 such ticks canContinueToUse ends the goal.
            if(digPos.closerToCenterThan(diggle.position(), 3)) {
                ++this.diggingTime;
                return;
            }
        } else if(digPos.closerToCenterThan(diggle.position(), 3)) {
            this.diggle.setDigging(true);
            // diggingTime reaches 14 after about 53 ticks in reach (first step at once, then one
            // every 4 ticks); from then each tick places the burrow again until the next step
            // makes it 15.
            if(this.diggingTime >= DIGGING_TIME) {
                this.diggle.level().levelEvent(2001, digPos, Block.getId(this.digState));
                this.diggle.level().playSound(null, digPos.above(), this.digState.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.0f, 1.1f);

                this.diggle.level().setBlockAndUpdate(digPos.above(), this.diggleBurrowBlock);
                BlockEntity blockEntity = this.diggle.level().getBlockEntity(digPos.above());
                if(blockEntity instanceof DiggleBurrowBlockEntity) {
                    this.diggleBurrowBlockEntity = (DiggleBurrowBlockEntity) blockEntity;
                }
            }
            // Decrementing before the check makes the first tick in reach a dig step, because
            // diggingTicks starts at 0.
            if(--this.diggingTicks <= 0) {
                // Grass shows dirt particles rather than grass ones.
                this.diggle.level().levelEvent(2001, digPos, Block.getId(this.digState.getBlock() instanceof GrassBlock ? Blocks.DIRT.defaultBlockState() : this.digState));
                this.diggingTicks = DIGGING_TICKS;
                ++this.diggingTime;
            }
            return;
        }
        // Out of reach, the path to digPos is requested again every tick.
        this.diggle.getNavigation().moveTo(digPos.getX(), digPos.getY(), digPos.getZ(), speed);
    }

    @Override
    public void stop() {
        this.diggle.setDigging(false);
        this.diggle.canWander = true;
        // The threshold is 14 / 2 - 3 = 4, so at least 5 steps are needed; an adult also needs its
        // placed burrow entity, and the burrow must still accept the diggle.
        if(this.diggingTime > ((DIGGING_TIME / 2) - 3) && this.diggleBurrowBlockEntity != null && this.diggleBurrowBlockEntity.canAddDiggle(this.diggle)) {
            this.diggle.setHomePos(this.diggleBurrowBlockEntity.getBlockPos());
            this.diggleBurrowBlockEntity.addDiggle(this.diggle);
        }
        this.diggleBurrowBlockEntity = null;
        this.diggleBurrowBlock = null;
        this.digState = null;
        this.digPos = null;
        this.diggingTime = 0;
        this.diggingTicks = 0;
        // The cooldown applies however the goal ended, even if nothing was dug.
        this.diggle.setBurrowingCooldown(400);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Ticking every game tick keeps the 4-tick step spacing and the baby's 15-tick wait exact.
        return true;
    }

    @Override
    public boolean isInterruptable() {
        return false;
    }

    public boolean isDiggableBlock(BlockState blockState, BlockPos blockPos) {
        // Overworld stone counts only for diggles with the dig-through-stone ability.
        if(blockState.is(BlockTags.BASE_STONE_OVERWORLD) && diggle.hasAbility(Diggle.Genetics.Abilities.DIG_THROUGH_STONE)) {
            return true;
        }
        return blockState.is(BlockTags.DIRT) || blockState.is(Blocks.SAND) || blockState.is(Blocks.RED_SAND) || blockState.is(Blocks.GRAVEL) || blockState.is(Blocks.SNOW_BLOCK);
    }

    /**
     * Checks run in order and the first match wins; any state matching none of them gets the dirt
     * burrow.
     */
    protected BlockState chooseBurrowBlock(BlockState state) {
        if (state.is(BlockTags.DIRT))
            return DigglesBlocks.DIGGLE_DIRT_BURROW.get().defaultBlockState();
        if(state.is(Blocks.GRAVEL) || state.is(BlockTags.BASE_STONE_OVERWORLD))
            return DigglesBlocks.DIGGLE_GRAVEL_BURROW.get().defaultBlockState();
        if(state.is(Blocks.RED_SAND))
            return DigglesBlocks.DIGGLE_RED_SAND_BURROW.get().defaultBlockState();
        if(state.is(Blocks.SAND))
            return DigglesBlocks.DIGGLE_SAND_BURROW.get().defaultBlockState();
        if(state.is(BlockTags.SNOW))
            return DigglesBlocks.DIGGLE_SNOW_BURROW.get().defaultBlockState();
        return DigglesBlocks.DIGGLE_DIRT_BURROW.get().defaultBlockState();
    }
}
