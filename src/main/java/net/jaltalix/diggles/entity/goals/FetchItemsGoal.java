/*
 * Lets an adult diggle with an owner and the fetch ability gather dropped item entities that match
 * its stackable held item into its main hand, then walk to the owner and throw all but one.
 * shouldUse calls findItems to fill fetchItems, and start begins iterating it. tick runs in two
 * phases: it collects until pickedUpItem is set, then delivers until threwItemToOwner is set,
 * which ends the goal. stop resets the flags and the list for the next run.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.EnumSet;
import java.util.List;
import java.util.ListIterator;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.compress.utils.Lists;
import org.jetbrains.annotations.Nullable;

public class FetchItemsGoal extends DigglesAbilityGoal {

    /**
     * tryTicks resets on each pickup, so this limits the ticks since the last progress.
     */
    private static final int MAX_TRY_TICKS = 400;

    protected final double searchRange;
    protected final double speed;
    protected Player owner;
    /**
     * Set by findItems when the diggle already holds more than one; it lets the goal start with
     * nothing to collect and go straight to delivery.
     */
    protected boolean collectedItem;
    protected boolean pickedUpItem;
    protected boolean threwItemToOwner;
    protected List<ItemEntity> fetchItems = Lists.newArrayList();
    @Nullable
    protected ItemEntity fetchItem;
    protected ListIterator<ItemEntity> iterator;
    protected int tryTicks = 0;

    public FetchItemsGoal(Diggle diggle, double searchRange, double speed) {
        super(diggle, Diggle.Genetics.Abilities.FETCH_ITEMS);
        this.searchRange = searchRange;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean shouldUse() {
        if(this.diggle.isBaby()) {
            return false;
        }
        if(this.diggle.getMainHandItem().isEmpty()) {
            return false;
        }
        // Unstackable items cannot be merged, so they are excluded.
        if(this.diggle.getMainHandItem().getMaxStackSize() <= 1) {
            return false;
        }
        if(this.diggle.getOwner() == null) {
            return false;
        }
        this.owner = (Player) this.diggle.getOwner();
        this.findItems();
        // The goal runs if there are matches to collect or a stack is already held to hand over.
        return !this.fetchItems.isEmpty() || this.collectedItem;
    }

    @Override
    public boolean canContinueToUse() {
        return this.diggle.isAlive() && !this.threwItemToOwner && tryTicks <= MAX_TRY_TICKS;
    }

    @Override
    public void start() {
        super.start();
        this.iterator = this.fetchItems.listIterator();
        if(this.iterator.hasNext()) {
            this.fetchItem = this.iterator.next();
        }
    }

    @Override
    public void tick() {
        ++this.tryTicks;
        // Collecting phase: fetchItem is the current target and the iterator supplies the next.
        if(!this.pickedUpItem && this.fetchItem != null) {
            // An item entity that is gone is skipped; if the next one would overflow the stack,
            // collecting ends.
            if(!this.fetchItem.isAlive()) {
                if(this.iterator.hasNext()) {
                    this.fetchItem = this.iterator.next();
                    ItemStack stack = this.fetchItem.getItem();
                    // Only the next item is checked: holding 50 with 20 more of a 64 stack gives
                    // 70 > 64, so delivery starts.
                    if(this.diggle.getMainHandItem().getCount() + stack.getCount() > stack.getMaxStackSize()) {
                        this.pickedUpItem = true;
                    }
                    return;
                }
                this.fetchItem = null;
                this.pickedUpItem = true;
                return;
            }
            final double reach = 2.0;
            if(this.diggle.distanceTo(this.fetchItem) <= reach && !this.fetchItem.hasPickUpDelay()) {
                // The held stack is replaced by a copy whose count is held plus picked up, e.g. 1
                // + 16 = 17.
                this.diggle.setItemInHand(InteractionHand.MAIN_HAND, this.diggle.getMainHandItem().copyWithCount(this.diggle.getMainHandItem().getCount() + this.fetchItem.getItem().getCount()));
                this.diggle.take(this.fetchItem, this.fetchItem.getItem().getCount());
                this.fetchItem.discard();
                this.tryTicks = 0;
                if(this.iterator.hasNext()) {
                    this.fetchItem = this.iterator.next();
                    ItemStack stack = this.fetchItem.getItem();
                    if(this.diggle.getMainHandItem().getCount() + stack.getCount() > stack.getMaxStackSize()) {
                        this.pickedUpItem = true;
                    }
                    return;
                }
                this.fetchItem = null;
                this.pickedUpItem = true;
                return;
            }
            this.diggle.getNavigation().moveTo(this.fetchItem, this.speed);
            return;
        }
        if(!this.threwItemToOwner) {
            // Beyond 15 blocks the delivery is given up and the collected stack is kept.
            if(!this.canReach(this.owner)) {
                this.threwItemToOwner = true;
                return;
            }
            this.diggle.getLookControl().setLookAt(this.owner);
            final double reach = 2.0;
            if(this.diggle.distanceTo(this.owner) <= reach) {
                // Throws everything but one: holding 10 throws 9 and keeps 1; holding 1 throws
                // nothing.
                ItemStack stack = this.diggle.getMainHandItem().copy();
                stack.shrink(1);
                if(stack.getCount() > 0) {
                    BehaviorUtils.throwItem(this.diggle, stack, this.owner.position(), new Vec3(0.2f, 0.3f, 0.2f), 0.2f);
                    this.diggle.setItemInHand(InteractionHand.MAIN_HAND, this.diggle.getMainHandItem().copyWithCount(1));
                }
                this.threwItemToOwner = true;
                return;
            }
            this.diggle.getNavigation().moveTo(this.owner, this.speed);
        }
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean isInterruptable() {
        return false;
    }

    @Override
    public void stop() {
        super.stop();
        this.collectedItem = false;
        this.pickedUpItem = false;
        this.threwItemToOwner = false;
        this.owner = null;
        this.fetchItems.clear();
        this.tryTicks = 0;
    }

    protected void findItems() {
        // Already holding more than one skips the search and marks collecting as done, so the goal
        // delivers.
        if(this.diggle.getMainHandItem().getCount() > 1) {
            this.collectedItem = true;
            this.pickedUpItem = true;
            return;
        }
        // Searches the diggle's bounding box grown by searchRange for entities of the same item as
        // the held stack.
        List<ItemEntity> list = this.diggle.level().getEntitiesOfClass(ItemEntity.class, this.diggle.getBoundingBox().inflate(this.searchRange), (itemEntity) -> ItemStack.isSameItem(itemEntity.getItem(), this.diggle.getMainHandItem()));
        if(list.isEmpty()) {
            return;
        }
        ItemStack stack = list.get(0).getItem();
        // If even the first match would overflow the stack, the list is dropped and the goal does
        // not start for items.
        if(this.diggle.getMainHandItem().getCount() + stack.getCount() > stack.getMaxStackSize()) {
            return;
        }
        this.fetchItems = list;
    }
}
