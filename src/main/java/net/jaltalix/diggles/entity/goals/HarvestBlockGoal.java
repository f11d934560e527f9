/*
 * Runs farm chores for a diggle that has a home, in one of two modes chosen by findChore. With a
 * seed in hand, it scans the dirt around home, records each spot in farmLand with the chore it
 * needs, and then works through those entries in HashMap order, one entry per finished chore. With
 * an empty hand, it looks now and then for a ripe crop near the diggle and harvests it alone.
 * shouldUse calls findChore, which sets farmingPos and farmingState, before canDoChore checks
 * them. farmLand, farmLandIndex and the flags outlive each run, so a later run can resume where an
 * earlier one stopped.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Tends the farmland around the diggle's home and harvests fully grown crops.
 */
public class HarvestBlockGoal extends DigglesAbilityGoal {
    protected final int searchRange;
    protected final int farmRange;
    protected final double speed;
    /**
     * Counts findChore calls, not ticks: with an empty hand a ripe-crop search happens on every
     * cooldown-th call.
     */
    protected final int cooldown;

    protected int cooldownTicks;

    /**
     * Pause after each finished chore. tick pre-decrements it, so a value of 40 skips 39 ticks and
     * work resumes on the 40th.
     */
    protected int farmingCooldown;
    protected int searchCooldown;

    /**
     * Null between runs because stop clears it, which makes findChore take its start-up branch.
     */
    protected Chore chore;

    protected enum Chore {SEARCH, DIG, PLANT, GROW, HARVEST}

    /**
     * HARVEST, GROW and PLANT entries are keyed by the block above the dirt, DIG entries by the
     * dirt block itself. Key list and value list are indexed in step because both come from the
     * same unchanged map.
     */
    protected Map<BlockPos, Chore> farmLand = new HashMap<>();
    protected BlockPos farmingPos;
    protected BlockState farmingState;

    /**
     * Set when the current entry is done or skipped. tick handles it on the following tick.
     */
    protected boolean finishedChore;
    /**
     * Set once the last entry, or a single SEARCH, is done. It ends the run and makes the next
     * findChore rescan.
     */
    protected boolean finishedAllChores;
    /**
     * The seed being planted, adopted from the main hand. Stays empty for a SEARCH.
     */
    protected ItemStack seed = ItemStack.EMPTY;

    /**
     * Countdown to the next effect pulse while digging or growing. diggingTime counts the pulses
     * already sent.
     */
    protected int diggingTicks = 0;
    protected int diggingTime = 0;
    /**
     * Counts working ticks but is reset on each tick the diggle is beside its target, so 800 means
     * 800 ticks in a row of failing to reach it.
     */
    protected int tryTicks;

    /**
     * Position of the current entry in farmLand's iteration order.
     */
    protected int farmLandIndex;

    public HarvestBlockGoal(Diggle diggle, int searchRange, int farmRange, double speed, int cooldown) {
        super(diggle, Diggle.Genetics.Abilities.HARVEST_BLOCKS);
        this.searchRange = searchRange;
        this.farmRange = farmRange;
        this.speed = speed;
        this.cooldown = cooldown;

        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean shouldUse() {
        if (diggle.isBaby()) {
            return false;
        }

        if (diggle.getHomePos() == null) {
            return false;
        }

        if (cooldownTicks > 0) {
            cooldownTicks--;
            return false;
        }

        this.chore = findChore(chore);

        if (chore == null) {
            return false;
        }

        finishedAllChores = false;

        // farmingPos and farmingState were just set by findChore, so this checks the chosen spot
        // as it is now.
        return canDoChore(chore, farmingPos, farmingState);
    }

    @Override
    public boolean canContinueToUse() {
        // Ends at night, after 800 ticks without reaching a target, once every entry has been
        // visited, or when the hand no longer holds the seed item (a SEARCH needs none). tryTicks
        // is reset on every tick the diggle is at its target.
        return diggle.level().isDay() && tryTicks <= 800 && !finishedAllChores &&
                (chore == Chore.SEARCH || !seed.isEmpty() && diggle.getMainHandItem().is(seed.getItem())) && farmingPos != null && chore != null;
    }

    @Override
    public void start() {
        super.start();
        // Puts the tracked seed stack in the main hand. For a SEARCH this is the empty stack.
        diggle.setItemInHand(InteractionHand.MAIN_HAND, seed);
        // Held false for the whole run and set back in stop.
        diggle.canEat = false;
    }

    @Override
    public void tick() {
        super.tick();

        // Bookkeeping for the chore finished on the previous tick. No world action happens on this
        // tick.
        if (finishedChore) {
            finishedChore = false;
            farmingCooldown = 40;
            tryTicks = 0;
            diggingTicks = 0;
            diggingTime = 0;

            // A SEARCH is a single harvest with no list behind it, so it ends the run.
            if (chore == Chore.SEARCH) {
                finishedAllChores = true;
                return;
            }

            farmLandIndex++;

            if (farmLandIndex >= farmLand.size()) {
                finishedAllChores = true;
            } else {
                farmingPos = new ArrayList<>(farmLand.keySet()).get(farmLandIndex);
                // Read fresh, because earlier chores may have changed the block since the scan.
                farmingState = diggle.level().getBlockState(farmingPos);
                chore = farmLand.get(farmingPos);
            }

            return;
        }

        // At 0, for example at the start of a run, this goes to -1 and work starts at once.
        if (--farmingCooldown > 0) {
            return;
        }

        tryTicks++;

        // An entry that can no longer be done, such as a crop someone else harvested, is marked
        // finished and skipped.
        if (canDoChore(chore, farmingPos, farmingState)) {
            switch (chore) {
                case SEARCH, HARVEST -> {
                    if (moveTo(farmingPos)) {
                        tryTicks = 0;
                        harvestBlock(farmingPos);
                        finishedChore = true;
                    }
                }
                case DIG -> {
                    if (moveTo(farmingPos)) {
                        tryTicks = 0;
                        // The first pulse fires on the first tick beside the target, since
                        // diggingTicks starts at 0. With pulses 5 ticks apart, ten pulses land on
                        // ticks 1, 6, …, 46, and tick 47 turns the dirt into diggle soil.
                        if (diggingTime >= 10) {
                            diggle.setDigging(false);
                            diggle.level().setBlock(farmingPos, DigglesBlocks.DIGGLE_SOIL.get().defaultBlockState(), 3);
                            finishedChore = true;
                            return;
                        }
                        if (--diggingTicks <= 0) {
                            // Sends event 2001 with a block id. A grass block is shown as dirt.
                            diggle.level().levelEvent(2001, farmingPos, Block.getId(farmingState.getBlock() instanceof GrassBlock ? Blocks.DIRT.defaultBlockState() : farmingState));
                            diggingTicks = 5;
                            diggingTime++;
                        }
                        diggle.setDigging(true);
                    }
                }
                case PLANT -> {
                    if (moveTo(farmingPos)) {
                        tryTicks = 0;
                        if (!seed.isEmpty()) {
                            // The spot is the air above soil. The block placed is the crop block
                            // of the seed item, and the hand loses one. Once the hand no longer
                            // holds the seed item, canContinueToUse ends the run.
                            diggle.level().setBlock(farmingPos, ((BlockItem)seed.getItem()).getBlock().defaultBlockState(), 3);
                            diggle.playSound(((BlockItem)seed.getItem()).getBlock().defaultBlockState().getSoundType().getPlaceSound(), 1.0f, 1.0f);
                            diggle.getMainHandItem().shrink(1);
                            finishedChore = true;
                        }
                    }
                }
                case GROW -> {
                    if (moveTo(farmingPos)) {
                        tryTicks = 0;
                        // Four pulses 10 ticks apart, then one growth step. For example, a crop at
                        // age 5 of max 7 becomes age 6. The age is capped at the maximum, which is
                        // 3 for a berry bush.
                        if (diggingTime >= 4) {
                            diggle.setDigging(false);
                            boolean isBerryBush = farmingState.getBlock() instanceof SweetBerryBushBlock;
                            diggle.level().levelEvent(1505, farmingPos, 15);
                            int age = isBerryBush ? farmingState.getValue(SweetBerryBushBlock.AGE) : ((CropBlock) farmingState.getBlock()).getAge(farmingState);
                            int maxAge = farmingState.getBlock() instanceof SweetBerryBushBlock ? 3 : ((CropBlock) farmingState.getBlock()).getMaxAge();
                            int newAge = Math.min(maxAge, age + 1);

                            BlockState growState = isBerryBush ? farmingState.setValue(SweetBerryBushBlock.AGE, newAge) : ((CropBlock) farmingState.getBlock()).getStateForAge(newAge);
                            diggle.level().setBlockAndUpdate(farmingPos, growState);
                            diggingTime = 0;
                            finishedChore = true;
                            return;
                        }
                        if (--diggingTicks <= 0) {
                            diggle.level().levelEvent(1505, farmingPos, 6);
                            diggingTicks = 10;
                            diggingTime++;
                        }
                        diggle.setDigging(true);
                    }
                }
            }
        } else {
            finishedChore = true;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // farmLand and farmLandIndex are kept, so the next run's findChore can resume or rescan.
        // The seed is cleared so it is adopted again from the hand.
        this.chore = null;
        this.seed = ItemStack.EMPTY;
        diggle.setDigging(false);
        this.tryTicks = 0;
        diggle.canEat = true;
    }

    /**
     * Moves the diggle next to the block.
     * @param pos
     * @return Is next to the block.
     */
    protected final boolean moveTo(BlockPos pos) {
        diggle.getLookControl().setLookAt(pos.getCenter());

        // Within 1.5 blocks of the block centre counts as arrived. Otherwise a new path with
        // accuracy 0 is made on every call.
        if (pos.closerToCenterThan(diggle.position(), 1.5)) {
            diggle.getNavigation().stop();
            return true;
        } else {
            Path path = diggle.getNavigation().createPath(pos, 0);
            diggle.getNavigation().moveTo(path, this.speed);
        }

        return false;
    }

    /**
     * Breaks the block and picks up nearby dropped items matching the seed.
     */
    protected final void harvestBlock(BlockPos farmingPos) {
        diggle.level().destroyBlock(farmingPos, true, diggle);
        // Only drops of the seed item within 6 blocks are collected, and they fill the main hand
        // up to its maximum stack size. What does not fit is left lying.
        List<ItemEntity> list = diggle.level().getEntitiesOfClass(ItemEntity.class, diggle.getBoundingBox().inflate(6), itemEntity -> itemEntity.getItem().is(seed.getItem()));

        // Each drop gives at most the room left in the stack. With 60 of 64 held and a drop of 10,
        // it takes 4 and leaves 6 lying.
        for (ItemEntity item : list) {
            if (seed.getCount() < seed.getMaxStackSize()) {
                int count = Math.min(seed.getMaxStackSize() - seed.getCount(), item.getItem().getCount());
                diggle.getMainHandItem().grow(count);
                diggle.take(item, count);
                item.getItem().shrink(count);
                if (item.getItem().isEmpty())
                    item.discard();
            }
        }
    }

    /**
     * On start-up, scans the farmland around home and finds an available chore. Once a chore is done, returns the next one, or null if none are left.
     * Without a seed in hand, occasionally searches for a crop to harvest instead.
     * @param lastChore
     * @return The chore to do.
     */
    @Nullable
    protected Chore findChore(@Nullable Chore lastChore) {
        // A rescan is forced when the previous run went through every entry.
        boolean rescan = finishedAllChores;
        finishedAllChores = false;

        // The main-hand stack is only adopted when no seed is tracked yet, so a held non-seed is
        // looked at again on the next poll.
        if (!isSeed(seed)) {
            seed = diggle.getMainHandItem();
        }

        if (!isSeed(seed)) {
            // Only an empty hand triggers the ripe-crop search. A non-seed item in hand gets no
            // chore.
            if (seed.isEmpty() && --searchCooldown <= 0) {
                searchCooldown = cooldown;

                // Searched around the diggle, not around home, for any block canHarvest accepts.
                BlockPos pos = Utils.findNearestBlock(diggle, this::canHarvest, searchRange, 2, 0);
                if (pos == null) {
                    return null;
                }

                farmingPos = pos;
                farmingState = diggle.level().getBlockState(farmingPos);
                return Chore.SEARCH;
            }
            return null;
        }

        // Null marks the start of a new run.
        if (lastChore == null) {
            // A run that ended early resumes at the entry it stopped on, read afresh. With no
            // entry left, or one that can no longer be done, the farmland is scanned again.
            rescan = rescan || farmLandIndex >= farmLand.size();
            if (!rescan) {
                farmingPos = new ArrayList<>(farmLand.keySet()).get(farmLandIndex);
                farmingState = diggle.level().getBlockState(farmingPos);
                rescan = !canDoChore(farmLand.get(farmingPos), farmingPos, farmingState);
            }
            if (farmLand.isEmpty() || rescan) {
                farmLand.clear();
                farmLandIndex = 0;
                // Each dirt-tagged block within farmRange of home is sorted by what stands above
                // it. A crop or berry bush becomes HARVEST when ripe and GROW otherwise. Diggle
                // soil becomes PLANT. Dirt with a replaceable block above becomes DIG. Anything
                // else is left out.
                for (BlockPos pos : Utils.findBlockList(diggle, diggle.getHomePos(), (s, p) -> s.is(BlockTags.DIRT), farmRange, 1, 0)) {
                    BlockState state = diggle.level().getBlockState(pos.above());
                    if (state.getBlock() instanceof CropBlock cropBlock) {
                        if (cropBlock.isMaxAge(state)) {
                            farmLand.put(pos.above(), Chore.HARVEST);
                        } else {
                            farmLand.put(pos.above(), Chore.GROW);
                        }
                    } else if (state.getBlock() instanceof SweetBerryBushBlock) {
                        if (state.getValue(SweetBerryBushBlock.AGE) == 3) {
                            farmLand.put(pos.above(), Chore.HARVEST);
                        } else {
                            farmLand.put(pos.above(), Chore.GROW);
                        }
                    } else if (diggle.level().getBlockState(pos).is(DigglesBlocks.DIGGLE_SOIL.get())) {
                        farmLand.put(pos.above(), Chore.PLANT);
                    } else if (Utils.isReplaceable(state)) {
                        // Keyed by the dirt itself, because DIG turns this block into soil.
                        farmLand.put(pos, Chore.DIG);
                    }
                }

                if (!farmLand.isEmpty()) {
                    farmLandIndex = 0;
                    farmingPos = new ArrayList<>(farmLand.keySet()).getFirst();
                    farmingState = diggle.level().getBlockState(farmingPos);
                    // Key and value lists come from the same map in the same order, so this value
                    // belongs to the farmingPos just chosen.
                    return new ArrayList<>(farmLand.values()).getFirst();
                }
            } else {
                return farmLand.get(farmingPos);
            }
            return null;
        }

        // A non-null lastChore means the previous poll chose a chore that did not start. If it is
        // not marked finished, it is tried again.
        if (!finishedChore) {
            return lastChore;
        }

        if (farmLandIndex >= farmLand.size()) {
            return null;
        }

        // Indexes the value list in the same order tick uses for the key list.
        return farmLand.isEmpty() ? null : new ArrayList<>(farmLand.values()).get(farmLandIndex);
    }

    /**
     * Checks if the chore is able to be completed.
     * @param chore
     * @param pos
     * @param state
     * @return Is able to complete chore.
     */
    protected boolean canDoChore(Chore chore, BlockPos pos, BlockState state) {
        // PLANT checks the soil below the spot. DIG checks the dirt itself. GROW accepts only
        // crops that are not yet ripe.
        return switch (chore) {
            case SEARCH, HARVEST -> canHarvest(state, pos);
            case DIG -> canFarmOn(state, pos, false);
            case PLANT -> !seed.isEmpty() && canFarmOn(diggle.level().getBlockState(pos.below()), pos.below(), true);
            case GROW -> isCrop(state) && !canHarvest(state, pos);
            default -> false;
        };
    }

    @Override
    public boolean isInterruptable() {
        // Keeps higher-priority goals from taking over in the middle of a chore.
        return false;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Makes tick run every game tick, so all tick counts here are game ticks.
        return true;
    }

    /**
     * Checks if the stack is a seed.
     * @param stack
     * @return Is a seed.
     */
    protected boolean isSeed(ItemStack stack) {
        // A seed is any block item whose block is a crop or a sweet berry bush.
        return stack.getItem() instanceof BlockItem blockItem && (blockItem.getBlock() instanceof CropBlock || blockItem.getBlock() instanceof SweetBerryBushBlock);
    }

    /**
     * Checks if you can farm on the block.
     * @param tilled Is for checking tilled farmland.
     * @return Can farm on.
     */
    protected boolean canFarmOn(BlockState state, BlockPos pos, boolean tilled) {
        // In both modes the block above must be replaceable. Tilled needs diggle soil. Untilled
        // needs dirt that is not already diggle soil, so dug spots are never dug again.
        return (tilled ? state.is(DigglesBlocks.DIGGLE_SOIL.get()) : state.is(BlockTags.DIRT) && !state.is(DigglesBlocks.DIGGLE_SOIL.get())) && Utils.isReplaceable(diggle.level().getBlockState(pos.above()));
    }

    /**
     * Checks if the crop can be harvested.
     */
    protected boolean canHarvest(BlockState state, BlockPos pos) {
        // Ripe means a crop at its maximum age or a berry bush at age 3.
        return (state.getBlock() instanceof CropBlock cropBlock && cropBlock.isMaxAge(state)) ||
                (state.getBlock() instanceof SweetBerryBushBlock && state.getValue(SweetBerryBushBlock.AGE) == 3);
    }

    protected boolean isCrop(BlockState state) {
        return state.getBlock() instanceof CropBlock || state.getBlock() instanceof SweetBerryBushBlock;
    }
}
