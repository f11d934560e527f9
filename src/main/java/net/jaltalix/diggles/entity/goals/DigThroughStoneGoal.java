/*
 * Goal that makes an adult diggle holding an item tunnel to the nearest pickaxe-mineable block
 * that Utils.dropsItem ties to that item, then mine it. shouldUse fixes the held item, the target
 * position and the target state; start builds blocksToDig, the diggable positions along a path
 * planned with solid blocks made walkable, sorted by Manhattan distance from the diggle. Each tick
 * walks toward, swings at and breaks currentDigPos, taken from blocksToDigIterator, and re-plans
 * when there is no path or the diggle has stood still past 30 try ticks. Broken blocks drop loot
 * from a Fortune II netherite pickaxe when they match the target type, carry the ores tag, or the
 * tunneling-drops config is on, and matching dropped items are pulled into the main hand up to a
 * full stack. The goal ends when tryTicks passes 400, the held item type changes or the target
 * block changes.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.Tags;

import org.apache.commons.compress.utils.Lists;
import org.jetbrains.annotations.Nullable;

public class DigThroughStoneGoal extends DigglesAbilityGoal {
    /**
     * Ticks between swings; five swings (DIGGING_TIME) break a block. Because diggingTicks starts
     * at 0, swings land on in-reach ticks 1, 5, 9, 13 and 17, and the block breaks on tick 18.
     */
    protected static final int DIGGING_TICKS = 4;
    protected static final int DIGGING_TIME = 5;
    /**
     * Limit for tryTicks in canContinueToUse; tryTicks resets on each swing, break, block change
     * and re-plan, so it measures time without progress.
     */
    protected static final int MAX_TRY_TICKS = 400;

    protected final double speed;
    protected final int range;
    protected final int yRange;
    protected final int yStart;

    protected int diggingTicks = 0;
    protected int diggingTime = 0;
    /**
     * Last path handed to navigation by updatePath; null forces a re-plan at the top of tick.
     */
    protected Path diggingPath;
    protected ItemStack diggingItem;
    protected BlockPos diggingBlock;
    protected BlockState diggingState;
    /**
     * Diggable tunnel positions, target included, ordered nearest-first to the diggle;
     * blocksToDigIterator walks it and is rebuilt whenever the list is refilled.
     */
    protected List<BlockPos> blocksToDig = Lists.newArrayList();
    protected Iterator<BlockPos> blocksToDigIterator;

    protected BlockPos currentDigPos;
    protected BlockState currentDigState;

    protected int tryTicks;
    /**
     * Tool used only to compute drops; start enchants it with Fortune II and stop replaces it with
     * a fresh unenchanted pickaxe, so each run enchants a plain pickaxe.
     */
    private ItemStack tool = Items.NETHERITE_PICKAXE.getDefaultInstance();

    public DigThroughStoneGoal(Diggle diggle, double speed, int range, int yRange, int yStart) {
        super(diggle, Diggle.Genetics.Abilities.DIG_THROUGH_STONE);
        this.speed = speed;
        this.range = range;
        this.yRange = yRange;
        this.yStart = yStart;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean shouldUse() {
        if(!Configs.COMMON.canDigThroughStone.get())
            return false;
        if (diggle.isBaby())
            return false;
        if (diggle.getMainHandItem().isEmpty())
            return false;
        // The target is searched for the item held now; canContinueToUse later compares the hand
        // against this item's type, so the count may change but swapping to another item ends the
        // goal.
        diggingItem = diggle.getMainHandItem();
        diggingBlock = findOre(diggingItem);
        if(diggingBlock == null)
            return false;
        diggingState = diggle.level().getBlockState(diggingBlock);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return tryTicks <= MAX_TRY_TICKS && diggle.getMainHandItem().is(diggingItem.getItem()) && diggle.level().getBlockState(diggingBlock).is(diggingState.getBlock());
    }

    @Override
    public void start() {
        super.start();
        diggle.getNavigation().stop();
        diggle.setDiggingStone(false);
        // Builds the list and, when a path is found, also starts navigation along it.
        findBlocksToDig();
        blocksToDigIterator = blocksToDig.iterator();
        // The list is sorted, so the first position is the one nearest the diggle.
        if(blocksToDigIterator.hasNext()){
            currentDigPos = blocksToDigIterator.next();
            currentDigState = diggle.level().getBlockState(currentDigPos);
        }
        // Fortune II raises the drops that Block.getDrops yields for blocks broken later with this
        // tool.
        tool.enchant(diggle.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.FORTUNE), 2);
    }

    @Override
    public void tick(){
        super.tick();
        // Re-plans when no path exists or the diggle has stood still for more than 30 try ticks,
        // then restarts the iterator from the nearest position.
        if(diggingPath == null || (!diggle.isMoving() && tryTicks > 30)){
            diggle.setDiggingStone(false);
            updatePath(blocksToDig, blocksToDigIterator);
            blocksToDigIterator = blocksToDig.iterator();
            if(blocksToDigIterator.hasNext()){
                BlockPos pos = null;
                // Skips positions already broken or no longer diggable; if none qualifies, pos
                // ends as the last one scanned, the check below fails and the else branch runs.
                while(blocksToDigIterator.hasNext()){
                    pos = blocksToDigIterator.next();
                    if(isFullBlock(pos))
                        break;
                }
                currentDigPos = pos;
                currentDigState = diggle.level().getBlockState(currentDigPos);
                tryTicks = 0;
            }
        }
        tryTicks++;
        // Works only on a position that still holds a full diggable block; otherwise the else
        // branch advances to the next one.
        if(currentDigPos != null && isFullBlock(currentDigPos)){
            // The block changed type since it was chosen: clear it so the next tick picks another,
            // unless the list is exhausted, in which case it is kept and rechecked next tick.
            if(!diggle.level().getBlockState(currentDigPos).is(currentDigState.getBlock())){
                if(blocksToDigIterator.hasNext()){
                    diggle.setDiggingStone(false);
                    currentDigPos = null;
                    currentDigState = null;
                    tryTicks = 0;
                }
                return;
            }
            diggle.getLookControl().setLookAt(currentDigPos.getCenter());
            // Within reach the diggle stops walking and swings; reach is 5 blocks when the block
            // is above the diggle and 3 otherwise.
            if(isInRange(currentDigPos)) {
                diggle.getNavigation().stop();
                if(diggingTime >= DIGGING_TIME) {
                    // Drops are spawned only for the target block type, ore-tagged blocks, or when
                    // the tunneling-drops config is on; destroyBlock below is told not to drop, so
                    // other tunnel blocks vanish.
                    if (currentDigState.is(diggingState.getBlock()) || currentDigState.is(Tags.Blocks.ORES) || Configs.COMMON.dropBlocksWhenTunneling.get()) {
                        Block.getDrops(diggle.level().getBlockState(currentDigPos), (ServerLevel) diggle.level(), currentDigPos, null, diggle, tool).forEach(item -> {
                            Block.popResource(diggle.level(), currentDigPos, item);
                        });
                    }
                    diggle.level().destroyBlock(currentDigPos, false);
                    // Pulls item entities of the held type within yRange of the broken block into
                    // the main hand, up to the max stack. Example: the hand holds 60 of 64, so
                    // amount is 4; an entity of 10 gives 4, the hand reaches 64, the entity keeps
                    // 6 and the loop ends on amountTaken.
                    if (diggle.getMainHandItem().getCount() < diggingItem.getMaxStackSize()) {
                        int amount = diggingItem.getMaxStackSize() - diggle.getMainHandItem().getCount();
                        int amountTaken = 0;
                        List<ItemEntity> list = diggle.level().getEntitiesOfClass(ItemEntity.class, new AABB(currentDigPos).inflate(yRange), (itemEntity) -> {
                            return ItemStack.isSameItem(diggingItem, itemEntity.getItem());
                        });
                        if (!list.isEmpty()) {
                            for (ItemEntity itemEntity : list) {
                                if (diggle.getMainHandItem().getCount() >= diggingItem.getMaxStackSize()) {
                                    diggle.getMainHandItem().shrink(Math.abs(diggingItem.getMaxStackSize() - diggle.getMainHandItem().getCount()));
                                    break;
                                }
                                if (amountTaken >= amount)
                                    break;
                                int count = itemEntity.getItem().getCount();
                                // Caps the take at the room the hand still has.
                                if (count >= amount - amountTaken)
                                    count = amount - amountTaken;
                                if (count <= 0)
                                    break;
                                diggle.getMainHandItem().grow(count);
                                diggle.take(itemEntity, count);
                                itemEntity.getItem().shrink(count);
                                // Emptied entities are removed so no zero-count item stays in the
                                // world.
                                if (itemEntity.getItem().isEmpty())
                                    itemEntity.discard();
                                amountTaken += count;
                            }
                        }
                    }
                    // Once the path's last node is reached, clearing the path forces a re-plan on
                    // the next tick. Without a path, one is tried again anyway.
                    if(diggingPath != null && diggingPath.getNextNodeIndex() >= diggingPath.getNodeCount()){
                        diggingPath = null;
                    }
                    // Clearing the current position makes the next tick choose the next diggable
                    // entry.
                    currentDigPos = null;
                    currentDigState = null;
                    diggingTime = 0;
                    diggingTicks = 0;
                    tryTicks = 0;
                    diggle.setDiggingStone(false);
                    return;
                }
                // Swing cadence: each time the countdown runs out, emit a level event with this
                // block's state id, count one swing and reset tryTicks.
                diggingTicks--;
                if(diggingTicks <= 0){
                    diggle.setDiggingStone(true);
                    diggle.level().levelEvent(2001, currentDigPos, Block.getId(diggle.level().getBlockState(currentDigPos)));
                    diggingTicks = DIGGING_TICKS;
                    diggingTime++;
                    tryTicks = 0;
                    return;
                }
                return;
            } else if(diggingPath != null) {
                // Out of reach: steer toward the cell below the target, only while a path exists.
                diggle.getNavigation().moveTo(currentDigPos.getX(), currentDigPos.getY() - 1, currentDigPos.getZ(), speed);
            }
            // On every tenth try tick (1, 11, 21, ...), looks for a block walling in a stalled
            // diggle.
            if (tryTicks % 10 == 1) {
                checkStuckPath();
            }
            diggle.setDiggingStone(false);
        } else {
            // No usable current block: advance the iterator to the next full diggable position,
            // with the same skip rule as the re-plan above.
            diggle.setDiggingStone(false);
            if(blocksToDigIterator.hasNext()){
                BlockPos pos = null;
                while(blocksToDigIterator.hasNext()){
                    pos = blocksToDigIterator.next();
                    if(isFullBlock(pos))
                        break;
                }
                currentDigPos = pos;
                currentDigState = diggle.level().getBlockState(currentDigPos);
                tryTicks = 0;
            }
        }
    }

    // Fills the list with the diggable blocks along a path to the target, widened to a 2x2 tunnel
    protected void updatePath(List<BlockPos> list, @Nullable Iterator<BlockPos> iterator){
        // A zero malus lets the pathfinder route through solid blocks, so the path runs straight
        // to the target; the -1 at the end makes them impassable again for later pathfinding.
        diggle.setPathfindingMalus(PathType.BLOCKED, 0.0F);
        // Accuracy 0 asks for a path that ends at the target block itself. When no path is found,
        // the list and diggingPath are left unchanged.
        Path path = diggle.getNavigation().createPath(diggingBlock, 0);
        if(path != null) {
            diggingPath = path;
            list.clear();
            // Each node adds a 2x2 footprint (+x, +z, +x+z). It also adds the same square one
            // layer below when the node is above the target, or one layer above when it is below,
            // so sloped tunnels are two blocks tall. Example: node (10,70,5) with the target at y
            // 64 adds (10..11, 70, 5..6) and (10..11, 69, 5..6).
            for(int i = 0; i < path.getNodeCount(); i++) {
                BlockPos pos = path.getNodePos(i);
                list.add(pos);
                list.add(pos.offset(1, 0, 0));
                list.add(pos.offset(0, 0, 1));
                list.add(pos.offset(1, 0, 1));
                if(pos.getY() > diggingBlock.getY()) {
                    list.add(pos.below());
                    list.add(pos.below().offset(1, 0, 0));
                    list.add(pos.below().offset(0, 0, 1));
                    list.add(pos.below().offset(1, 0, 1));
                }
                if(pos.getY() < diggingBlock.getY()) {
                    list.add(pos.above());
                    list.add(pos.above().offset(1, 0, 0));
                    list.add(pos.above().offset(0, 0, 1));
                    list.add(pos.above().offset(1, 0, 1));
                }
            }
            // Drops non-diggable positions and every copy of the target, then re-adds the target
            // once; positions shared by neighbouring nodes can stay duplicated, and once broken
            // they fail the iterator's isFullBlock checks.
            list.removeIf((bp) -> {
                if(bp.equals(diggingBlock))
                    return true;
                return !isFullBlock(bp);
            });
            list.add(diggingBlock);
            // Sorted by Manhattan distance from where the diggle stands now.
            list.sort(getBlockPosComparator());
            if(iterator != null)
                iterator = list.iterator();
            diggle.getNavigation().moveTo(path, speed);
        }
        diggle.setPathfindingMalus(PathType.BLOCKED, -1.0F);
    }

    /**
     * When navigation is unfinished but the diggle is not moving, targets the first diggable full
     * block ahead in its facing direction, then below, then above its block position. It rewinds
     * the iterator to the list start and returns whether a block was found.
     */
    protected boolean checkStuckPath(){
        if(!diggle.isMoving() && !diggle.getNavigation().isDone()){
            BlockPos pos = diggle.blockPosition().relative(diggle.getDirection());
            if(isFullBlock(pos)){
                currentDigPos = pos;
                currentDigState = diggle.level().getBlockState(currentDigPos);
                blocksToDigIterator = blocksToDig.iterator();
                return true;
            }
            pos = diggle.blockPosition().below();
            if(isFullBlock(pos)){
                currentDigPos = pos;
                currentDigState = diggle.level().getBlockState(currentDigPos);
                blocksToDigIterator = blocksToDig.iterator();
                return true;
            }
            pos = diggle.blockPosition().above();
            if(isFullBlock(pos)){
                currentDigPos = pos;
                currentDigState = diggle.level().getBlockState(currentDigPos);
                blocksToDigIterator = blocksToDig.iterator();
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a non-air, fluid-free block the diggle can dig through whose collision shape
     * is a full cube, so slabs, stairs and waterlogged blocks are passed over.
     */
    protected boolean isFullBlock(BlockPos pos) {
        BlockState state = diggle.level().getBlockState(pos);
        return !state.isAir() && state.getFluidState().isEmpty() && (diggle.canDigThrough(state) && state.isCollisionShapeFullBlock(diggle.level(), pos));
    }

    /**
     * Resets the dig counters, list, targets and tool so the next run searches and plans again.
     */
    @Override
    public void stop() {
        super.stop();
        diggle.getNavigation().stop();
        diggle.setDiggingStone(false);
        diggle.setActivity(Diggle.Activity.IDLE);
        diggingTicks = 0;
        diggingTime = 0;
        diggingItem = null;
        blocksToDig.clear();
        blocksToDigIterator = null;
        tryTicks = 0;
        currentDigPos = null;
        currentDigState = null;
        tool = Items.NETHERITE_PICKAXE.getDefaultInstance();
    }

    /**
     * The radius is 5 when pos is above the diggle's y and 3 otherwise. It is measured from
     * currentDigPos to the diggle's block position with the strict closerThan test; for example, a
     * block exactly 3 away at foot level is out of reach.
     */
    protected boolean isInRange(BlockPos pos) {
        if(pos.getY() > diggle.getY())
            return currentDigPos.closerThan(diggle.blockPosition(), 5);
        return currentDigPos.closerThan(diggle.blockPosition(), 3);
    }

    @Override
    public boolean isInterruptable(){
        return false;
    }

    @Override
    public boolean requiresUpdateEveryTick(){
        return true;
    }

    // Helper Methods
    protected BlockPos findOre(ItemStack stack){
        // Finds the nearest block within range, yRange and yStart that is in the pickaxe-mineable
        // tag and that Utils.dropsItem accepts for the held item with a plain netherite pickaxe.
        return Utils.findNearestBlock(diggle, (bs, bp) -> bs.is(BlockTags.MINEABLE_WITH_PICKAXE) && Utils.dropsItem(diggle, bs, bp, stack.getItem(), Items.NETHERITE_PICKAXE.getDefaultInstance()), range, yRange, yStart);
    }

    /**
     * Seeds the list with Utils.getAllSides of the target. updatePath replaces those with tunnel
     * positions and starts navigation when a path exists; otherwise the sides stay. The filter,
     * target re-add and sort then match updatePath's.
     */
    protected void findBlocksToDig(){
        blocksToDig.clear();
        List<BlockPos> blocks = Utils.getAllSides(diggingBlock);
        updatePath(blocks, null);
        blocks.removeIf((bp) -> {
            if(bp.equals(diggingBlock))
                return true;
            return !isFullBlock(bp);
        });
        blocksToDig.addAll(blocks);
        blocksToDig.add(diggingBlock);
        blocksToDig.sort(getBlockPosComparator());
    }

    /**
     * Distance is taken from the diggle's position at sort time. Example: with the diggle at
     * (0,64,0), (1,63,0) scores 2 and (2,64,1) scores 3, so the former comes first.
     */
    protected Comparator<BlockPos> getBlockPosComparator(){
        return Comparator.comparingInt((bp) -> blockPosDist(bp, diggle.blockPosition()));
    }

    private int blockPosDist(BlockPos bp, BlockPos pos){
        return bp.distManhattan(pos);
    }
}
