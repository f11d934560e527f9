/*
 * Goal that periodically has an adult diggle walk to a nearby block that is listed in the
 * configured digging loot table and has no fluid and no full block above it. The diggle digs at
 * it, then spawns a random loot entry from that block's list on top. The cooldown only counts down
 * in shouldUse calls; a finished dig sets it to the full digging interval, which ends the goal,
 * and stop sets it to a random value from half the interval up to just under the whole. When the
 * diggle lacks the STORE_ITEMS ability and the item is food that fits into its main hand, the item
 * goes straight to the hand instead of staying on the ground.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class DigUpItemsGoal extends DigglesAbilityGoal {
    /**
     * Counts moveToBlock calls; after 300 the goal gives up on reaching the block.
     */
    protected static final int MAX_TRY_TICKS = 300;
    protected static final int DIGGING_TICKS = 4;
    /**
     * Swings before the dig completes: swings fall on in-reach ticks 1, 5, ..., 37 and the dig
     * finishes on tick 38.
     */
    protected static final int DIGGING_TIME = 10;
    protected final double speed;
    protected final int searchRange;
    protected final int ySearchRange;
    protected final int yStart;

    protected int diggingCooldown;
    protected int diggingTicks = 0;
    protected int diggingTime = 0;
    protected BlockPos diggingPos;
    protected BlockState diggingState;
    protected ItemStack digItem = ItemStack.EMPTY;

    protected int tryTicks;

    public DigUpItemsGoal(Diggle diggle, double speed, int searchRange, int ySearchRange, int yStart){
        super(diggle, Diggle.Genetics.Abilities.DIG_UP_ITEMS);
        this.speed = speed;
        this.searchRange = searchRange;
        this.ySearchRange = ySearchRange;
        this.yStart = yStart;
        this.diggingCooldown = Configs.COMMON.diggingInterval.get();
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean shouldUse() {
        if(!Configs.COMMON.canDigUpItems.get())
            return false;
        if (diggle.isBaby())
            return false;
        // The cooldown drops by one per shouldUse call, and the search runs only once it reaches
        // zero.
        if(diggingCooldown > 0){
            diggingCooldown--;
            return false;
        } else {
            diggingPos = Utils.findNearestBlock(diggle, this::isValidTarget, searchRange, ySearchRange, yStart);
        }
        if (diggingPos == null)
            return false;
        diggingState = diggle.level().getBlockState(diggingPos);
        // A block with an empty loot list yields EMPTY, so the goal does not start.
        digItem = findDigItem();
        return !digItem.isEmpty();
    }

    @Override
    public boolean canContinueToUse() {
        // Ends right after a finished dig (cooldown set above zero), after more than DIGGING_TIME
        // swings, after more than 300 move attempts, or when the target block changes type.
        return diggingCooldown <= 0 && diggingTime <= DIGGING_TIME && tryTicks <= MAX_TRY_TICKS && diggle.level().getBlockState(diggingPos).is(diggingState.getBlock());
    }

    @Override
    public void start() {
        super.start();
        diggle.getNavigation().stop();
        moveToBlock();
        tryTicks = 0;
    }

    @Override
    public void tick() {
        // Within the square root of 3, about 1.73 blocks, of the block's centre counts as in
        // reach; otherwise the diggle keeps walking, which also counts a try tick.
        if(!(diggingPos.distToCenterSqr(diggle.position()) <= 3)){
            moveToBlock();
            return;
        }
        diggle.setDigging(true);
        tryTicks = 0;
        if(diggingTime >= DIGGING_TIME) {
            // Grass blocks show particles and sound as dirt and are turned into dirt below; other
            // blocks keep their own state.
            BlockState state = diggingState.getBlock() instanceof GrassBlock ? Blocks.DIRT.defaultBlockState() : diggingState;
            diggle.level().levelEvent(2001, diggingPos, Block.getId(state));
            diggle.level().playSound(null, diggingPos.above(), state.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.0F, 1.1F);
            if(!digItem.isEmpty()){
                Vec3 vec3 = Vec3.atCenterOf(diggingPos);
                // Spawned centred on the block, one block up, with the default pickup delay.
                ItemEntity itemEntity = new ItemEntity(diggle.level(), vec3.x, diggingPos.getY() + 1, vec3.z, digItem);
                itemEntity.setDefaultPickUpDelay();
                diggle.level().addFreshEntity(itemEntity);
                // Taken into the hand only without STORE_ITEMS, only if the diggle counts it as
                // food, and only if the hand is empty or holds the same item and components with
                // room for the whole stack. Example: the hand holds 60 of 64 and the dig gives 3,
                // so 63 fits and the entity is discarded.
                if(!diggle.hasAbility(Diggle.Genetics.Abilities.STORE_ITEMS) && (diggle.getMainHandItem().isEmpty() || (ItemStack.isSameItemSameComponents(diggle.getMainHandItem(), digItem) && (digItem.getCount() + diggle.getMainHandItem().getCount() <= digItem.getMaxStackSize()))) && diggle.isFood(itemEntity.getItem())){
                    if(diggle.getMainHandItem().isEmpty())
                        diggle.setItemInHand(InteractionHand.MAIN_HAND, digItem.copy());
                    else
                        diggle.getMainHandItem().grow(digItem.getCount());
                    itemEntity.discard();
                }
            }
            if(diggingState.is(Blocks.GRASS_BLOCK)){
                // Flag 3 updates neighbours and sends the change to clients.
                diggle.level().setBlock(diggingPos, state, 3);
            }
            digItem = ItemStack.EMPTY;
            // A positive cooldown makes canContinueToUse fail, which ends the goal.
            diggingCooldown = Configs.COMMON.diggingInterval.get();
            diggle.setDigging(false);
        }
        // Swing cadence: every DIGGING_TICKS in-reach ticks, emit a level event with the block's
        // state id (dirt's for grass) and count a swing.
        diggingTicks--;
        if(diggingTicks <= 0){
            diggle.level().levelEvent(2001, diggingPos, Block.getId(diggingState.getBlock() instanceof GrassBlock ? Blocks.DIRT.defaultBlockState() : diggingState));
            diggingTicks = DIGGING_TICKS;
            diggingTime++;
        }
    }

    @Override
    public void stop() {
        diggle.getNavigation().stop();
        digItem = ItemStack.EMPTY;
        diggingPos = null;
        diggingState = null;
        // Random restart delay from half the interval up to, but not including, the full interval;
        // for example, an interval of 200 gives 100 to 199.
        diggingCooldown = diggle.getRandom().nextInt(Configs.COMMON.diggingInterval.get() / 2, Configs.COMMON.diggingInterval.get());
        diggingTicks = 0;
        diggingTime = 0;
        tryTicks = 0;
        diggle.setDigging(false);
        super.stop();
    }

    protected void moveToBlock(){
        // Aims at the cell above the block; each call counts as a try tick.
        diggle.getNavigation().moveTo(diggingPos.getX(), diggingPos.getY() + 1, diggingPos.getZ(), speed);
        tryTicks++;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    // Helper Methods
    protected boolean isValidTarget(BlockState state, BlockPos blockPos) {
        // The cell above must be fluid-free and not a full collision cube, and the block itself
        // must be a key of the loot table.
        if(diggle.level().getBlockState(blockPos.above()).getFluidState().isEmpty() && !diggle.level().getBlockState(blockPos.above()).isCollisionShapeFullBlock(diggle.level(), blockPos.above())) {
            if(Configs.COMMON.diggingLootTable.isEmpty())
                return false;
            return Configs.COMMON.diggingLootTable.containsKey(state.getBlock());
        }
        return false;
    }

    protected ItemStack findDigItem(){
        if(Configs.COMMON.diggingLootTable.isEmpty())
            return ItemStack.EMPTY;
        List<ItemStack> list = Configs.COMMON.diggingLootTable.getOrDefault(diggingState.getBlock(), new ArrayList<>());
        if(list.isEmpty())
            return ItemStack.EMPTY;
        // Uniform pick, copied so changes to the dropped or held stack do not alter the configured
        // stack.
        return list.get(diggle.getRandom().nextInt(list.size())).copy();
    }
}
