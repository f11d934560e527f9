/*
 * Lets a diggle holding a stack that is not yet full sneak up on a nearby living entity whose
 * drops include that item and take one. At 2 blocks it hurts the target (0 or 2 damage by config),
 * removes one matching item from a player's or carrier's inventory, grows its own hand stack, and
 * then flees while panicking. pickPocketed switches tick from the approach phase to the flee
 * phase. pickPocketCooldown gates both shouldUse and canContinueToUse: it is counted down by
 * shouldUse polls and reset once fleeing ends, which ends the run.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.EnumSet;
import java.util.List;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.InventoryCarrier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Looks for entities that drop the item in the diggle's main hand and tries to take 1 from them.
 */
public class PickPocketGoal extends DigglesAbilityGoal {
    protected final int range;
    protected final double speed;
    protected final double runSpeed;

    protected int tryTicks;

    @Nullable
    protected Player owner;
    @Nullable
    protected LivingEntity target;
    protected boolean pickPocketed;
    protected int runCooldown;
    /**
     * Counted in shouldUse polls, not ticks, so a fresh diggle waits one interval before its first
     * attempt.
     */
    protected int pickPocketCooldown = Configs.COMMON.pickPocketInterval.get();
    protected boolean shouldHurt;

    public PickPocketGoal(Diggle diggle, int range, double speed, double runSpeed) {
        super(diggle, Diggle.Genetics.Abilities.PICKPOCKET);
        this.range = range;
        this.speed = speed;
        this.runSpeed = runSpeed;

        this.setFlags(EnumSet.of(Goal.Flag.LOOK, Goal.Flag.MOVE, Goal.Flag.TARGET));
    }

    @Override
    public boolean shouldUse() {
        if (!Configs.COMMON.canPickPocket.get()) {
            return false;
        }

        if (diggle.isBaby()) {
            return false;
        }

        if (diggle.getMainHandItem().isEmpty()) {
            return false;
        }

        if (diggle.getMainHandItem().getCount() >= diggle.getMainHandItem().getMaxStackSize()) {
            return false;
        }

        if (pickPocketCooldown > 0) {
            pickPocketCooldown--;
            return false;
        }

        if (Utils.configContainsItem(Configs.COMMON.blacklistedPickPocketItems, diggle.getMainHandItem())) {
            // A blacklisted held item pauses polling for 80 calls before checking again.
            pickPocketCooldown = 80;
            return false;
        }

        target = getEntityToPickPocket();
        if (target == null) {
            return false;
        }

        // Mobs with no inventory are skipped while the diggle holds meat other than rotten flesh.
        if (!(target instanceof Player) && !(target instanceof InventoryCarrier) && diggle.getMainHandItem().is(ItemTags.MEAT) && !diggle.getMainHandItem().is(Items.ROTTEN_FLESH)) {
            return false;
        }

        if (diggle.getOwner() != null) {
            owner = (Player) diggle.getOwner();
        }

        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Fleeing ends by setting pickPocketCooldown above 0, and that ends the run here.
        return pickPocketCooldown <= 0 && tryTicks <= 600 && !diggle.getMainHandItem().isEmpty() &&
                diggle.getMainHandItem().getCount() < diggle.getMainHandItem().getMaxStackSize() && target != null && target.isAlive();
    }

    @Override
    public void start() {
        super.start();
        shouldHurt = Utils.configContainsEntity(Configs.COMMON.entitiesToHurtWhenPickPocketed, target);

        diggle.getNavigation().stop();
    }

    @Override
    public void tick() {
        super.tick();

        if (pickPocketed) {
            diggle.setPanicking(true);

            // With an owner to flee to, the diggle panics until it is within 2 blocks of them, or
            // at most runCooldown ticks. Otherwise it runs for runCooldown ticks.
            if (owner != null) {
                if (diggle.distanceTo(owner) <= 2 || --runCooldown <= 0) {
                    diggle.setPanicking(false);
                    pickPocketCooldown = Configs.COMMON.pickPocketInterval.get();
                }
            } else {
                if (--runCooldown > 0) {
                    // Recomputed each tick as a point one block further from the target.
                    Vec3 awayDirection = diggle.position().subtract(target.position()).normalize();
                    diggle.getNavigation().moveTo(diggle.getX() + awayDirection.x, diggle.getY() + awayDirection.y, diggle.getZ() + awayDirection.z, runSpeed);
                } else {
                    diggle.setPanicking(false);
                    pickPocketCooldown = Configs.COMMON.pickPocketInterval.get();
                }
            }
            return;
        }

        if (diggle.distanceTo(target) <= 2) {
            diggle.setSneaking(false);
            // hurt is called even when the damage is 0.
            target.hurt(diggle.damageSources().generic(), shouldHurt ? 2F : 0F);

            if (target instanceof Player) {
                removeFromInventory(((Player)target).getInventory(), null);
            } else if (target instanceof InventoryCarrier) {
                removeFromInventory(null, ((InventoryCarrier)target).getInventory());
            }

            // The hand grows by one whether or not anything was removed. A target that is neither
            // a player nor an inventory carrier loses nothing.
            diggle.getMainHandItem().grow(1);

            // The diggle flees to a reachable owner. Otherwise it runs off. Either lasts at most 100
            // ticks.
            if (owner != null && canReach(owner)) {
                diggle.getNavigation().moveTo(owner, runSpeed);
                runCooldown = 100;
            } else {
                Vec3 awayDirection = diggle.position().subtract(target.position()).normalize();
                diggle.getNavigation().moveTo(diggle.getX() + awayDirection.x, diggle.getY() + awayDirection.y, diggle.getZ() + awayDirection.z, runSpeed);
                runCooldown = 100;
                // Clearing owner sends the flee phase down its run-away branch.
                owner = null;
            }

            pickPocketed = true;
        } else {
            diggle.getNavigation().moveTo(target, speed);
            diggle.setSneaking(true);
        }

        // Counts only approach ticks, because the flee phase returns earlier. Over 600 ends the
        // run.
        tryTicks++;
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
        target = null;
        owner = null;
        this.tryTicks = 0;
        this.pickPocketed = false;
        diggle.setSneaking(false);
        // A run that ends before fleeing is done waits 80 polls. After fleeing, the configured
        // interval already set is kept.
        if (pickPocketCooldown <= 0) {
            pickPocketCooldown = 80;
        }
        shouldHurt = false;
    }

    /**
     * For a player, only the first slot holding the item loses one. A carrier loses one of that
     * item through removeItemType.
     */
    private void removeFromInventory(@Nullable Inventory playerInventory, @Nullable SimpleContainer carrierContainer) {
        if (playerInventory != null) {
            for (int i = 0; i < playerInventory.getContainerSize(); i++) {
                ItemStack stack = playerInventory.getItem(i);
                if (stack.is(diggle.getMainHandItem().getItem())) {
                    playerInventory.removeItem(i, 1);
                    return;
                }
            }
        }
        if (carrierContainer != null) {
            carrierContainer.removeItemType(diggle.getMainHandItem().getItem(), 1);
        }
    }

    /**
     * Checks entities within range of the diggle that are valid.
     * @return Valid entity to pick pocket from
     */
    @Nullable
    protected LivingEntity getEntityToPickPocket() {
        // Searches around the diggle (it may have no owner) and takes the first match in list order.
        List<LivingEntity> list = diggle.level().getEntitiesOfClass(LivingEntity.class, diggle.getBoundingBox().inflate(range), this::isValidTarget);

        if (list.isEmpty()) {
            return null;
        }
        return list.getFirst();
    }

    /**
     * Checks entities against blacklist as well as test to see if the entity's drops will contain the drop item.
     * @param target
     * @return
     */
    protected boolean isValidTarget(LivingEntity target) {
        // Other diggles and blacklisted entities are never targets. The target's possible drops
        // must include the held item.
        return !(target instanceof Diggle) && !Utils.configContainsEntity(Configs.COMMON.blacklistedPickPocketEntities, target)
                && Utils.dropsItem(diggle, target, diggle.getMainHandItem().getItem());
    }
}
