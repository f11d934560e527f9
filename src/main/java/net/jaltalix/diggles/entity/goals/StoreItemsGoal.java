/*
 * Picks up loose item entities within searchRange that the diggle can eat or that match its
 * main-hand item, unless they are blacklisted or its inventory cannot take them. findItems stores
 * the chosen entity in takeItem while shouldUse runs. tick walks to it and picks it up once within
 * 2 blocks and its pickup delay is over. Clearing takeItem then ends the run through
 * canContinueToUse.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.EnumSet;
import java.util.List;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.InventoryCarrier;
import net.minecraft.world.item.ItemStack;

/**
 * Checks for items in the world and possibly puts them in its inventory.
 */
public class StoreItemsGoal extends DigglesAbilityGoal {
    /**
     * Upper limit on approach ticks before the run gives up.
     */
    protected static final int MAX_TRY_TICKS = 300;
    protected final double searchRange;
    protected final double speed;
    protected ItemEntity takeItem;
    protected int tryTicks;

    public StoreItemsGoal(Diggle diggle, double searchRange, double speed) {
        super(diggle, Diggle.Genetics.Abilities.STORE_ITEMS);
        this.searchRange = searchRange;
        this.speed = speed;

        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean shouldUse() {
        if (diggle.isBaby()) {
            return false;
        }

        // Also sets takeItem to the first matching entity.
        ItemStack itemStack = findItems();
        if (itemStack.isEmpty()) {
            return false;
        }

        return diggle.getInventory().canAddItem(itemStack);
    }

    @Override
    public boolean canContinueToUse() {
        return takeItem != null && takeItem.isAlive() && tryTicks <= MAX_TRY_TICKS && diggle.getInventory().canAddItem(takeItem.getItem());
    }

    @Override
    public void start() {
        super.start();
        diggle.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (diggle.distanceTo(takeItem) <= 2 && !takeItem.hasPickUpDelay()) {
            InventoryCarrier.pickUpItem(diggle, diggle, takeItem);
            // A null takeItem makes canContinueToUse false, ending the run after one pickup.
            takeItem = null;
        } else {
            diggle.getNavigation().moveTo(takeItem, speed);
            // Counts only ticks spent walking or waiting out the pickup delay.
            tryTicks++;
        }
    }

    @Override
    public void stop() {
        super.stop();
        this.takeItem = null;
        this.tryTicks = 0;
    }

    protected ItemStack findItems() {
        List<ItemEntity> list = diggle.level().getEntitiesOfClass(ItemEntity.class, diggle.getBoundingBox().inflate(searchRange), this::canAddItem);
        if (list.isEmpty()) {
            return ItemStack.EMPTY;
        }
        takeItem = list.getFirst();
        return takeItem.getItem();
    }

    protected boolean canAddItem(ItemEntity itemEntity) {
        if (Utils.configContainsItem(Configs.COMMON.blacklistedStoreItems, itemEntity.getItem())) {
            return false;
        }
        // An item qualifies if it is food for the diggle or the same item it holds.
        return diggle.isFood(itemEntity.getItem()) || diggle.getMainHandItem().is(itemEntity.getItem().getItem());
    }
}
