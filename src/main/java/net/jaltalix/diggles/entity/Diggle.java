/*
 * Defines a tamable burrowing mob whose species, genetics and current activity live in
 * synchronized entity data, so the server decides them and clients read them back to choose
 * animations. Server-side goals drive behaviour and call setters such as setDigging, setPanicking
 * and setDiggingStone. Each activity change records the previous activity, and each digging start
 * or stop records the game tick, which handleAnimations uses for short start and stop transitions.
 * Genetics are kept as a compound tag and rebuilt on every read, with the Species enum supplying
 * default traits. Feeding, owner hand-offs and breeding connect through gaveItem, isFood and
 * makeEgg, where mixed or mutt parents produce mutt genes with a merged food list.
 */
package net.jaltalix.diggles.entity;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity;
import net.jaltalix.diggles.entity.goals.DigThroughStoneGoal;
import net.jaltalix.diggles.entity.goals.DigUpItemsGoal;
import net.jaltalix.diggles.entity.goals.DiggleDigBurrowGoal;
import net.jaltalix.diggles.entity.goals.DiggleGoHomeGoal;
import net.jaltalix.diggles.entity.goals.EatItemInHandGoal;
import net.jaltalix.diggles.entity.goals.EnchantHeldItemGoal;
import net.jaltalix.diggles.entity.goals.FetchItemsGoal;
import net.jaltalix.diggles.entity.goals.HarvestBlockGoal;
import net.jaltalix.diggles.entity.goals.PickPocketGoal;
import net.jaltalix.diggles.entity.goals.RegenHealthGoal;
import net.jaltalix.diggles.entity.goals.StoreItemsGoal;
import net.jaltalix.diggles.entity.navigation.DiggleNavigation;
import net.jaltalix.diggles.item.DiggleEggItem;
import net.jaltalix.diggles.registry.DigglesEntities;
import net.jaltalix.diggles.registry.DigglesItems;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.FastColor;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.InventoryCarrier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.compress.utils.Lists;
import org.jetbrains.annotations.Nullable;

/**
 * Satisfies InventoryCarrier through getInventory, which save and load use via writeInventoryToTag
 * and readInventoryFromTag; the same inventory is emptied into a burrow by onEnterBurrow.
 */
public class Diggle extends TamableAnimal implements InventoryCarrier {
    /**
     * Length in ticks of the start-digging and stop-digging transition; inPoseTransition compares
     * getPoseTime against it.
     */
    public static final int DIGGING_TRANSITION_DURATION = 5;
    /**
     * Stored by ordinal in DATA_ACTIVITY and DATA_LAST_ACTIVITY, and getActivity indexes values()
     * with that int, so adding or reordering constants changes what each synced number means.
     */
    public enum Activity {
        IDLE,
        SNEAKING,
        PANICKING,
        DIGGING,
        DIGGING_STONE,
        TOSSING_ITEM
    }

    /**
     * setSpecies writes the name lowercase; getSpecies uppercases before valueOf, so either case
     * reads back.
     */
    protected static final EntityDataAccessor<String> DATA_SPECIES = SynchedEntityData.defineId(Diggle.class, EntityDataSerializers.STRING);
    /**
     * Holds a wrapper tag with the genetics under Genetics.TAG. It starts empty, so getGenetics
     * returns null until setGenetics or chooseSpecies runs.
     */
    protected static final EntityDataAccessor<CompoundTag> DATA_GENES = SynchedEntityData.defineId(Diggle.class, EntityDataSerializers.COMPOUND_TAG);
    protected static final EntityDataAccessor<Integer> DATA_ACTIVITY = SynchedEntityData.defineId(Diggle.class, EntityDataSerializers.INT);
    /**
     * Activity that was replaced by the latest change, used on the client to play the stop-digging
     * transition after DIGGING ends.
     */
    protected static final EntityDataAccessor<Integer> DATA_LAST_ACTIVITY = SynchedEntityData.defineId(Diggle.class, EntityDataSerializers.INT);
    /**
     * Game tick of the last digging start or stop; getPoseTime subtracts its absolute value from
     * the current time, and it is saved as LastPoseTick.
     */
    protected static final EntityDataAccessor<Long> LAST_POSE_CHANGE_TICK = SynchedEntityData.defineId(Diggle.class, EntityDataSerializers.LONG);
    protected final DiggleInventory inventory = new DiggleInventory(3);
    /**
     * Null until set; saved only when present.
     */
    protected BlockPos homePos;
    /**
     * Counted down once per tick in aiStep and held at zero.
     */
    protected int burrowingCooldown;
    /**
     * Gates the random stroll goal in both canUse and canContinueToUse, so clearing it also stops
     * a stroll already running.
     */
    public boolean canWander = true;
    /**
     * Enables the 15% random appetite in wantsToEat; a hurt diggle wants to eat regardless.
     */
    public boolean canEat = true;
    /**
     * Set from the enchant interval config when a USE_MAGIC diggle eats a configured enchanting
     * food, then decremented once per tick in aiStep.
     */
    public int enchantmentTime;
    /**
     * Owner who last handed over the main-hand item. diggleEat puts the diggle in love for this
     * player, and taking the item back clears it. It is not saved.
     */
    private Player gaveItem;
    /**
     * Client-side animation states. For every activity except TOSSING_ITEM, which has no case in
     * handleAnimations, each call leaves exactly one of these running and stops the rest.
     */
    public final AnimationState idleAnimation = new AnimationState();
    public final AnimationState walkingAnimation = new AnimationState();
    public final AnimationState diggingAnimation = new AnimationState();
    public final AnimationState startDiggingAnimation = new AnimationState();
    public final AnimationState stopDiggingAnimation = new AnimationState();
    public final AnimationState diggingStoneAnimation = new AnimationState();
    public final AnimationState sneakingAnimation = new AnimationState();
    public final AnimationState walkingSneakingAnimation = new AnimationState();
    public final AnimationState panickingAnimation = new AnimationState();
    public final AnimationState walkingPanickingAnimation = new AnimationState();

    public Diggle(EntityType<? extends Diggle> type, Level level) {
        super(type, level);
        // A zero malus keeps paths from being routed around these cell types; together with the
        // overrides of makeStuckInBlock and hurt, sweet berry bushes neither slow nor damage it.
        setPathfindingMalus(PathType.DANGER_OTHER, 0);
        setPathfindingMalus(PathType.DAMAGE_OTHER, 0);
        // Loot pickup is further limited by wantsToPickUp to items isFood accepts.
        setCanPickUpLoot(true);
        setOrderedToSit(true);
    }

    protected PathNavigation createNavigation(Level level) {
        // Replaces the default ground navigation with DiggleNavigation.
        return new DiggleNavigation(this, level);
    }

    public static AttributeSupplier createAttributes() {
        return Animal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 16.0D)
                .build();
    }

    /**
     * Lower priority numbers win when goals compete for the same control flags, so float, panic
     * and health regeneration at 0 override the item and digging goals, and the stroll at 12 runs
     * last.
     */
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Mirrors the panic goal's run into the synced activity so clients play the panicking
        // animations; stopping always sets IDLE through setPanicking.
        this.goalSelector.addGoal(0, new PanicGoal(this, 1.4) {
            @Override
            public void start() {
                super.start();
                setPanicking(true);
            }

            @Override
            public void stop() {
                super.stop();
                setPanicking(false);
            }
        });
        this.goalSelector.addGoal(1, new BreedGoal(this, 0.95));
        this.goalSelector.addGoal(1, new FollowOwnerGoal(this, 1.0, 10, 1));
        this.goalSelector.addGoal(2, new DiggleGoHomeGoal(this, 0.9));
        this.goalSelector.addGoal(0, new RegenHealthGoal(this, 160));
        this.goalSelector.addGoal(2, new PickPocketGoal(this, 8, 0.9D, 1.4D));
        this.goalSelector.addGoal(2, new HarvestBlockGoal(this, 8, 1, 1, 100));
        this.goalSelector.addGoal(3, new FetchItemsGoal(this, 8, 1.2D));
        this.goalSelector.addGoal(4, new StoreItemsGoal(this, 8, 0.9D));
        this.goalSelector.addGoal(5, new DigUpItemsGoal(this, 0.9, 8, 2, 0));
        this.goalSelector.addGoal(5, new DigThroughStoneGoal(this, 0.9, 8, 3 * 2, -2));
        this.goalSelector.addGoal(8, new EnchantHeldItemGoal(this));
        this.goalSelector.addGoal(6, new DiggleDigBurrowGoal(this, 0.9, 8));
        this.goalSelector.addGoal(7, new EatItemInHandGoal(this));
        // Wandering runs only while canWander is true, which lets other code pause it without
        // removing the goal.
        this.goalSelector.addGoal(12, new WaterAvoidingRandomStrollGoal(this, 0.85) {
            @Override
            public boolean canUse() {
                return canWander && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return canWander && super.canContinueToUse();
            }
        });
    }

    @Override
    public void makeStuckInBlock(BlockState blockState, Vec3 motion) {
        // Sweet berry bushes leave motion untouched; every other block keeps the default slowing.
        if (blockState.getBlock() instanceof SweetBerryBushBlock) {
            return;
        }
        super.makeStuckInBlock(blockState, motion);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Berry bush damage is refused and reported as not taken; all other sources go to the
        // default handling.
        if (source.is(DamageTypes.SWEET_BERRY_BUSH)) {
            return false;
        }
        return super.hurt(source, amount);
    }

    @Nullable
    public BlockPos getHomePos() {
        return homePos;
    }

    public void setHomePos(@Nullable BlockPos blockPos) {
        homePos = blockPos;
    }

    /**
     * Only with STORE_ITEMS. Each non-empty slot moves as much of its stack as the burrow has
     * room for; what does not fit stays in the slot.
     */
    public void onEnterBurrow(DiggleBurrowBlockEntity burrowBlock) {
        // Without STORE_ITEMS nothing is moved and the inventory keeps everything.
        if (hasAbility(Genetics.Abilities.STORE_ITEMS)) {
            for (int i = 0 ; i < getInventory().getContainerSize() ; ++i) {
                ItemStack stack = getInventory().getItem(i);
                if (!stack.isEmpty() && burrowBlock.getInventory().canAddItem(stack)) {
                    // addItem works on a copy and returns what did not fit, so the count
                    // difference is what moved: a slot of 10 with room for 7 gets rest 3, and 7
                    // are removed from the slot.
                    ItemStack rest = burrowBlock.getInventory().addItem(stack.copy());
                    getInventory().removeItem(i, stack.getCount() - rest.getCount());
                }
            }
        }
    }

    /**
     * Bedrock and diamond-tier blocks are always refused. With DIG_THROUGH_STONE any block
     * mineable by pickaxe, shovel, axe or hoe qualifies; otherwise only shovel blocks that have an
     * entry in the configured digging loot table do.
     */
    public boolean canDigThrough(BlockState state) {
        if (state.is(Blocks.BEDROCK) || state.is(BlockTags.NEEDS_DIAMOND_TOOL)) return false;
        if (hasAbility(Genetics.Abilities.DIG_THROUGH_STONE)) {
            return state.is(BlockTags.MINEABLE_WITH_PICKAXE) ||
                    state.is(BlockTags.MINEABLE_WITH_SHOVEL) ||
                    state.is(BlockTags.MINEABLE_WITH_AXE) ||
                    state.is(BlockTags.MINEABLE_WITH_HOE);
        }
        return state.is(BlockTags.MINEABLE_WITH_SHOVEL) && Configs.COMMON.diggingLootTable.containsKey(state.getBlock());
    }

    @Override
    public void aiStep() {
        // Animation states are chosen only on the client and before the rest of the tick; the
        // server never touches them.
        if (level().isClientSide())
            handleAnimations();

        super.aiStep();

        // Both timers drop by one per tick and stop at zero.
        if (burrowingCooldown > 0)
            --burrowingCooldown;
        if (enchantmentTime > 0)
            --enchantmentTime;
    }

    /**
     * Maps the synced activity to animation states once per client tick, using isMoving to choose
     * walking or standing variants and inPoseTransition for the digging start and stop phases.
     */
    protected void handleAnimations() {
        switch (getActivity()) {
            case IDLE -> {
                // If the last activity was DIGGING and the transition window is still open, the
                // stop-digging animation plays instead of this activity's own and the method
                // returns.
                if (checkTransitionAnimations()) return;

                startDiggingAnimation.stop();
                diggingAnimation.stop();
                stopDiggingAnimation.stop();
                panickingAnimation.stop();
                walkingPanickingAnimation.stop();
                sneakingAnimation.stop();
                diggingStoneAnimation.stop();
                walkingSneakingAnimation.stop();
                if (isMoving()) {
                    idleAnimation.stop();
                    walkingAnimation.startIfStopped(tickCount);
                } else {
                    walkingAnimation.stop();
                    idleAnimation.startIfStopped(tickCount);
                }
            }
            case SNEAKING -> {
                if (checkTransitionAnimations()) return;

                idleAnimation.stop();
                walkingAnimation.stop();
                panickingAnimation.stop();
                walkingPanickingAnimation.stop();
                startDiggingAnimation.stop();
                diggingAnimation.stop();
                stopDiggingAnimation.stop();
                diggingStoneAnimation.stop();
                if (isMoving()) {
                    sneakingAnimation.stop();
                    walkingSneakingAnimation.startIfStopped(tickCount);
                } else {
                    walkingSneakingAnimation.stop();
                    sneakingAnimation.startIfStopped(tickCount);
                }
            }
            case PANICKING -> {
                if (checkTransitionAnimations()) return;

                idleAnimation.stop();
                walkingAnimation.stop();
                sneakingAnimation.stop();
                walkingSneakingAnimation.stop();
                startDiggingAnimation.stop();
                diggingAnimation.stop();
                stopDiggingAnimation.stop();
                diggingStoneAnimation.stop();
                if (isMoving()) {
                    panickingAnimation.stop();
                    walkingPanickingAnimation.startIfStopped(tickCount);
                } else {
                    walkingPanickingAnimation.stop();
                    panickingAnimation.startIfStopped(tickCount);
                }
            }
            // DIGGING skips the stop check. For the first DIGGING_TRANSITION_DURATION ticks after
            // setDigging(true), startDiggingAnimation plays, and after that the looping dig
            // animation.
            case DIGGING -> {
                idleAnimation.stop();
                walkingAnimation.stop();
                panickingAnimation.stop();
                walkingPanickingAnimation.stop();
                sneakingAnimation.stop();
                walkingSneakingAnimation.stop();
                stopDiggingAnimation.stop();
                diggingStoneAnimation.stop();
                if (inPoseTransition()) {
                    diggingAnimation.stop();
                    startDiggingAnimation.startIfStopped(tickCount);
                } else {
                    startDiggingAnimation.stop();
                    diggingAnimation.startIfStopped(tickCount);
                }
            }
            case DIGGING_STONE -> {
                if (checkTransitionAnimations()) return;

                panickingAnimation.stop();
                walkingPanickingAnimation.stop();
                sneakingAnimation.stop();
                walkingSneakingAnimation.stop();
                startDiggingAnimation.stop();
                diggingAnimation.stop();
                stopDiggingAnimation.stop();
                // The stone animation plays only while setDiggingStone has put the pose into
                // DIGGING; between digs the diggle walks or idles under the same activity.
                if (getPose() == Pose.DIGGING) {
                    walkingAnimation.stop();
                    idleAnimation.stop();
                    diggingStoneAnimation.startIfStopped(tickCount);
                } else {
                    diggingStoneAnimation.stop();
                    if (isMoving()) {
                        idleAnimation.stop();
                        walkingAnimation.startIfStopped(tickCount);
                    } else {
                        walkingAnimation.stop();
                        idleAnimation.startIfStopped(tickCount);
                    }
                }
            }
        }
    }

    /**
     * The activity stays DIGGING_STONE whether digging starts or stops; only the pose changes, so
     * ending a stone dig here does not return to IDLE.
     */
    public void setDiggingStone(boolean currentlyDigging) {
        setActivity(Activity.DIGGING_STONE);
        setPose(currentlyDigging ? Pose.DIGGING : Pose.STANDING);
    }

    public boolean isMoving() {
        // Squared horizontal speed is compared against 1.0E-5 so tiny drift does not count as
        // walking; vertical motion is ignored.
        return getDeltaMovement().horizontalDistanceSqr() > 1.0E-5F;
    }

    /**
     * Returns true after starting stopDiggingAnimation when the transition window is open and the
     * last activity was DIGGING; the caller then returns early. Any other last activity returns
     * false and the caller plays its own animations.
     */
    private boolean checkTransitionAnimations() {
        if (inPoseTransition()) {
            switch(getLastActivity()) {
                case DIGGING -> {
                    idleAnimation.stop();
                    walkingAnimation.stop();
                    sneakingAnimation.stop();
                    walkingSneakingAnimation.stop();
                    panickingAnimation.stop();
                    walkingPanickingAnimation.stop();
                    diggingStoneAnimation.stop();
                    startDiggingAnimation.stop();
                    diggingAnimation.stop();
                    stopDiggingAnimation.startIfStopped(tickCount);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True while fewer than DIGGING_TRANSITION_DURATION ticks have passed since the last digging
     * change, provided the current or previous activity is DIGGING. With the tick stored at 1000,
     * time 1003 gives 3 and true, and time 1005 gives 5 and false.
     */
    public boolean inPoseTransition() {
        long poseTime = getPoseTime();
        if (getActivity() == Activity.DIGGING || getLastActivity() == Activity.DIGGING)
            return poseTime < DIGGING_TRANSITION_DURATION;
        return false;
    }

    public void setDigging(boolean digging) {
        if (digging) {
            // Only a real change fires the game event and restamps the tick, so repeated calls
            // with the same value do not restart the transition.
            if (getActivity() != Activity.DIGGING) {
                setActivity(Activity.DIGGING);
                gameEvent(GameEvent.ENTITY_ACTION);
                resetLastPoseChangeTick(level().getGameTime());
            }
        } else if (getActivity() == Activity.DIGGING) {
            setActivity(Activity.IDLE);
            gameEvent(GameEvent.ENTITY_ACTION);
            resetLastPoseChangeTick(level().getGameTime());
        }
    }

    public void setPanicking(boolean panicking) {
        // Turning the flag off always sets IDLE, whatever the current activity is; the same holds
        // for setSneaking.
        setActivity(panicking ? Activity.PANICKING : Activity.IDLE);
    }

    public void setSneaking(boolean sneaking) {
        setActivity(sneaking ? Activity.SNEAKING : Activity.IDLE);
    }

    public SoundEvent getEatingSound(ItemStack stack) {
        return SoundEvents.FOX_EAT;
    }

    public Activity getActivity() {
        // Indexes values() with the synced ordinal, so the int must be a valid Activity ordinal.
        return Activity.values()[entityData.get(DATA_ACTIVITY)];
    }

    public Activity getLastActivity() {
        return Activity.values()[entityData.get(DATA_LAST_ACTIVITY)];
    }

    public void setActivity(Activity activity) {
        // An unchanged activity returns early, so the last activity is overwritten only by an
        // actual change.
        if (getActivity() == activity) return;
        entityData.set(DATA_LAST_ACTIVITY, getActivity().ordinal());
        entityData.set(DATA_ACTIVITY, activity.ordinal());
    }

    /**
     * Eats the given stack and returns what remains, handling sound and consumption for items the
     * default eat logic leaves untouched, then applies the diggle's own feeding effects on the
     * server.
     */
    public ItemStack diggleEat(Level level, ItemStack stack) {
        // The copy is kept because eating may shrink the stack; the later checks need the item as
        // it was before.
        ItemStack before = stack.copy();
        ItemStack after = eat(level, stack);
        // A non-empty result with an unchanged count means eat consumed nothing, so the sound,
        // one-item consumption and eat event happen here instead: a stack of 3 such items ends at
        // 2.
        if (!after.isEmpty() && after.getCount() == before.getCount()) {
            level.playSound(null, this.getX(), this.getY(), this.getZ(), this.getEatingSound(stack), SoundSource.NEUTRAL, 1.0F, 1.0F + (level.random.nextFloat() - level.random.nextFloat()) * 0.4F);
            after.consume(1, this);
            gameEvent(GameEvent.EAT);
        }
        // Server side only, and only for items isFood accepts.
        if (!level.isClientSide() && isFood(before)) {
            if (hasAbility(Genetics.Abilities.USE_MAGIC) && Configs.COMMON.enchanting_food_items.get().contains(Utils.itemToString(before.getItem()))) {
                enchantmentTime = Configs.COMMON.enchantInterval.get();
            }

            int age = getAge();
            // Breeding needs an owner hand-off and an age of exactly zero. A baby fed instead ages
            // up using its negative age turned positive, so age -2400 passes 2400. An adult still
            // on breeding cooldown gets neither.
            if (gaveItem != null && canFallInLove() && age == 0) {
                setInLove(gaveItem);
                // Cleared so one hand-off leads to at most one love state.
                gaveItem = null;
            } else if (isBaby()) {
                ageUp(this.getSpeedUpSecondsWhenFeeding(-age), true);
            }
        }
        return after;
    }

    /**
     * A diggle with no genetics when it joins a server level gets a random non-mutt species and
     * matching genes; loaded or bred diggles that already have genetics keep theirs.
     */
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (!level().isClientSide()) {
            if (getGenetics() == null) {
                chooseSpecies();
            }
        }
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Species is saved lowercase whatever case the synced value holds.
        tag.putString("Species", entityData.get(DATA_SPECIES).toLowerCase(Locale.ROOT));
        // Expects genetics to be set, since getGenetics returns null for an empty gene tag.
        getGenetics().save(tag);
        writeInventoryToTag(tag, level().registryAccess());
        if (getHomePos() != null) {
            tag.put("HomePos", NbtUtils.writeBlockPos(getHomePos()));
        }
        // Persisting the tick keeps an open digging transition measured from the same moment after
        // reload.
        tag.putLong("LastPoseTick", entityData.get(LAST_POSE_CHANGE_TICK));
    }

    public void resetLastPoseChangeTick(long tick) {
        this.entityData.set(LAST_POSE_CHANGE_TICK, tick);
    }

    /**
     * Ticks since the last digging start or stop, measured against the absolute value of the
     * stored tick.
     */
    public long getPoseTime() {
        return this.level().getGameTime() - Math.abs(entityData.get(LAST_POSE_CHANGE_TICK));
    }

    /**
     * The species comes from Species.getRandom, which uses its own new RandomSource; only the
     * genes use the entity's random.
     */
    public void chooseSpecies() {
        Species species = Species.getRandom();
        setSpecies(species);
        setGenetics(Genetics.createSpecies(random, species));
    }

    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Stored uppercase here while setSpecies stores lowercase; getSpecies and the save path
        // both normalise case, so either form works.
        entityData.set(DATA_SPECIES, tag.getString("Species").toUpperCase(Locale.ROOT));
        // A tag without genes, such as a burrow occupant made from the type alone, leaves them to be
        // chosen when the Diggle is added.
        if (tag.contains(Genetics.TAG)) {
            setGenetics(new Genetics(tag.getCompound(Genetics.TAG)));
        }
        readInventoryFromTag(tag, level().registryAccess());
        // Home position is read only when the key exists, so a tag without it leaves homePos as it
        // was.
        if (tag.contains("HomePos")) {
            setHomePos(NbtUtils.readBlockPos(tag, "HomePos").orElse(null));
        }
        // A missing key reads as 0.
        resetLastPoseChangeTick(tag.getLong("LastPoseTick"));
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults: meadow species, an empty gene tag that makes getGenetics return null until
        // genes are set, IDLE for both activities and tick 0.
        builder.define(DATA_SPECIES, Species.MEADOW.toString().toLowerCase(Locale.ROOT));
        builder.define(DATA_GENES, new CompoundTag());
        builder.define(DATA_ACTIVITY, Activity.IDLE.ordinal());
        builder.define(DATA_LAST_ACTIVITY, Activity.IDLE.ordinal());
        builder.define(LAST_POSE_CHANGE_TICK, 0L);
    }

    /**
     * Only the owner interacts. On the server an adult that is not using an item swaps its
     * main-hand item with the player; every other case toggles sitting. Non-owners get PASS.
     */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (isOwnedBy(player)) {
            if (!level().isClientSide()) {
                if (!isBaby() && !isUsingItem()) {
                    if (!getMainHandItem().isEmpty()) {
                        // The held item is dropped with a 40-tick pickup delay when the player
                        // holds a different item or the two would overflow one stack. Otherwise
                        // the player's hand receives the merged stack: 5 carrots in hand and 3
                        // held give 8, and an empty hand receives the 3.
                        if (!stack.isEmpty() && (!ItemStack.isSameItemSameComponents(stack, getMainHandItem()) || stack.getCount() + getMainHandItem().getCount() > stack.getMaxStackSize())) {
                            ItemEntity item = spawnAtLocation(getMainHandItem().copy());
                            if (item != null) {
                                item.setPickUpDelay(40);
                            }
                        } else {
                            player.setItemInHand(hand, getMainHandItem().copyWithCount(stack.getCount() + getMainHandItem().getCount()));
                        }
                        setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                        gaveItem = null;
                        return InteractionResult.CONSUME;
                    } else if (!stack.isEmpty()) {
                        setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
                        player.setItemInHand(hand, ItemStack.EMPTY);
                        gaveItem = player;
                        return InteractionResult.CONSUME;
                    }
                }
            }
            // Reached on the client every time, and on the server for babies, for a diggle using
            // an item, or when neither side holds anything.
            setOrderedToSit(!isOrderedToSit());
            return InteractionResult.sidedSuccess(level().isClientSide());
        }
        return InteractionResult.PASS;
    }

    public boolean wantsToEat() {
        // Below full health it always wants food; otherwise each call has a 15% chance while
        // canEat is true.
        return getHealth() < getMaxHealth() || (canEat && random.nextFloat() < 0.15F);
    }

    /**
     * With a Diggle partner the pair lays an egg unless an event listener supplies a live child;
     * with any other partner the default offspring is spawned. Both paths go through the spawn
     * event and finalizeSpawnChildFromBreeding.
     */
    public void spawnChildFromBreeding(ServerLevel level, Animal animal) {
        if (animal instanceof Diggle diggle) {
            // The egg belongs to the player who caused the love, or else to this diggle's owner;
            // either may be null.
            UUID owner = getLoveCause() != null ? getLoveCause().getUUID() : getOwnerUUID();
            AgeableMob ageableMob = null;
            // The event is posted with no child so a listener can supply one; getChild then
            // returns whatever was set.
            BabyEntitySpawnEvent event = new BabyEntitySpawnEvent(this, animal, ageableMob);
            boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
            ageableMob = event.getChild();
            // A cancelled event puts both parents on a 6000-tick cooldown and clears love without
            // spawning anything.
            if (cancelled) {
                setAge(6000);
                animal.setAge(6000);
                resetLove();
                animal.resetLove();
                return;
            }

            // No child from the event means an egg item is dropped at this diggle with the chicken
            // egg sound.
            if (ageableMob == null) {
                ItemStack egg = makeEgg(diggle, owner);
                this.spawnAtLocation(egg);
                level().playSound(null, this.blockPosition(), SoundEvents.CHICKEN_EGG, SoundSource.NEUTRAL, this.getSoundVolume(), this.getVoicePitch());
            } else {
                ageableMob.setBaby(true);
                ageableMob.moveTo(this.getX(), this.getY(), this.getZ(), 0.0F, 0.0F);
                level.addFreshEntityWithPassengers(ageableMob);
            }
            finalizeSpawnChildFromBreeding(level, animal, ageableMob);
        } else {
            // getBreedOffspring receives a non-Diggle partner here, so it returns an unmodified
            // new Diggle.
            AgeableMob ageableMob = getBreedOffspring(level, animal);
            BabyEntitySpawnEvent event = new BabyEntitySpawnEvent(this, animal, ageableMob);
            boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
            if (cancelled) {
                setAge(6000);
                animal.setAge(6000);
                resetLove();
                animal.resetLove();
                return;
            }
            if (ageableMob != null) {
                ageableMob.setBaby(true);
                ageableMob.moveTo(this.getX(), this.getY(), this.getZ(), 0.0F, 0.0F);
                level.addFreshEntityWithPassengers(ageableMob);
            }
            finalizeSpawnChildFromBreeding(level, animal, ageableMob);
        }
    }

    @Override
    public boolean addEffect(MobEffectInstance effectInstance, @Nullable Entity source) {
        // Poison and hunger are rejected and reported as not applied; every other effect goes to
        // the default handling.
        if (!effectInstance.getEffect().is(MobEffects.POISON) && !effectInstance.getEffect().is(MobEffects.HUNGER)) return super.addEffect(effectInstance, source);
        return false;
    }

    public boolean wantsToPickUp(ItemStack stack) {
        // Picking up items is limited to whatever isFood accepts for this diggle.
        return isFood(stack);
    }

    public boolean hasAbility(Genetics.Abilities ability) {
        // Decodes genetics from the synced tag on each call and expects them to be set.
        return Arrays.stream(getGenetics().abilities).anyMatch(a -> ability == a);
    }

    /**
     * USE_MAGIC diggles also accept the configured enchanting foods. A MUTT checks the food list
     * in its own genetics; every other species checks the configured food list for that species.
     */
    public boolean isFood(ItemStack itemStack) {
        if (hasAbility(Genetics.Abilities.USE_MAGIC) && Configs.COMMON.enchanting_food_items.get().contains(Utils.itemToString(itemStack.getItem())))
            return true;
        return getSpecies() == Species.MUTT ? getGenetics().foodItems.contains(itemStack.getItem()) : Configs.COMMON.diggleFoods.get(getSpecies()).contains(itemStack.getItem());
    }

    /**
     * Two parents of the same non-mutt species give an egg of that species with freshly rolled
     * species genes. Different species, or any mutt parent, give mutt genes mixed from both
     * parents with a merged food list. Egg colour always comes from the baby's genes.
     */
    public ItemStack makeEgg(Diggle partner, @Nullable UUID owner) {
        if (getSpecies() != Species.MUTT && partner.getSpecies() != Species.MUTT) {
            if (partner.getSpecies() == getSpecies()) {
                Species babySpecies = getSpecies();
                Genetics babyGenes = Genetics.createSpecies(random, babySpecies);
                return DiggleEggItem.saveEggData(new ItemStack(DigglesItems.DIGGLE_EGGS.get(babySpecies).get()), babyGenes.eggColor, babySpecies, babyGenes, owner);
            } else {
                Species babySpecies = Species.MUTT;
                Genetics babyGenes = Genetics.createMutt(random, getGenetics(), partner.getGenetics());
                babyGenes.addFoodItems(this, partner);
                return DiggleEggItem.saveEggData(new ItemStack(DigglesItems.DIGGLE_EGGS.get(babySpecies).get()), babyGenes.eggColor, babySpecies, babyGenes, owner);
            }
        } else {
            // Any mutt parent uses the dedicated mutt egg item, while the mixed-species branch
            // above uses the MUTT entry of DIGGLE_EGGS.
            Species babySpecies = Species.MUTT;
            Genetics babyGenes = Genetics.createMutt(random, getGenetics(), partner.getGenetics());
            babyGenes.addFoodItems(this, partner);
            return DiggleEggItem.saveEggData(new ItemStack(DigglesItems.MUTT_DIGGLE_EGG.get()), babyGenes.eggColor, babySpecies, babyGenes, owner);
        }
    }

    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel serverLevel, AgeableMob ageableMob) {
        Diggle baby = DigglesEntities.DIGGLE.get().create(serverLevel);
        if (ageableMob instanceof Diggle other) {
            baby = createFromBreeding(baby, other);
        }
        return baby;
    }

    /**
     * The same species copies only the species onto the baby. Different species make a MUTT whose
     * genes are mixed from both parents, drawn with the baby's random, and whose food list merges
     * both parents' foods.
     */
    public Diggle createFromBreeding(Diggle baby, Diggle partner) {
        if (partner.getSpecies() == getSpecies()) {
            baby.setSpecies(getSpecies());
        } else {
            baby.setSpecies(Species.MUTT);
            Genetics genes = Genetics.createMutt(baby.random, getGenetics(), partner.getGenetics());
            genes.addFoodItems(this, partner);
            baby.setGenetics(genes);
        }
        return baby;
    }

    public void setSpecies(Species species) {
        entityData.set(DATA_SPECIES, species.toString().toLowerCase(Locale.ROOT));
    }

    public Species getSpecies() {
        return Species.valueOf(entityData.get(DATA_SPECIES).toUpperCase(Locale.ROOT));
    }

    public void setGenetics(Genetics genetics) {
        // Serialises into a new wrapper tag and syncs it, so later changes to the passed object
        // are not seen unless it is set again.
        entityData.set(DATA_GENES, genetics.save(new CompoundTag()));
    }

    /**
     * Each call decodes a new Genetics from the synced tag, so changes to the returned object,
     * including its food list, are not stored; returns null while the tag has no genetics entry.
     */
    @Nullable
    public Genetics getGenetics() {
        CompoundTag tag = entityData.get(DATA_GENES);
        if (tag.contains(Genetics.TAG)) {
            return new Genetics(tag.getCompound(Genetics.TAG));
        }
        return null;
    }

    public DiggleInventory getInventory() {
        return inventory;
    }

    public void setBurrowingCooldown(int cooldown) {
        burrowingCooldown = cooldown;
    }

    public int getBurrowingCooldown() {
        return burrowingCooldown;
    }

    /**
     * Each non-mutt species lists possible body and eye colours as packed ints, plus one ear,
     * eyebrow and tail type, an egg colour and one ability. MUTT has none of these: its colour
     * getters give -1, its egg colour is -1 and its shape getters fall back to default types.
     */
    public enum Species {
        MEADOW(new int[] {8606770, 1908001, 12682856, 5649702},
                new int[] {4222293, 7964739, 9988930},
                Genetics.EarType.ROUND, Genetics.EyebrowType.NORMAL, Genetics.TailType.NONE, 14853767, Genetics.Abilities.FETCH_ITEMS),
        DESERT(new int[] {15189624, 14466166},
                new int[] {16742766, 9988930},
                Genetics.EarType.POINTY, Genetics.EyebrowType.LONG_LASHES, Genetics.TailType.NONE, 16760184, Genetics.Abilities.STORE_ITEMS),
        RED_DESERT(new int[] {9917750, 9651754}, new int[] {9130055, 4860454},
                Genetics.EarType.POINTY, Genetics.EyebrowType.LONG_LASHES, Genetics.TailType.NONE, 14636362, Genetics.Abilities.DIG_UP_ITEMS),
        JUNGLE(new int[] {8606770, 1908001, 12682856, 5649702},
                new int[] {6064715, 16742766},
                Genetics.EarType.POINTY, Genetics.EyebrowType.ANGRY, Genetics.TailType.NONE, 7508552, Genetics.Abilities.PICKPOCKET),
        CAVE(new int[] {8684676, 6576987, 4011831},
                new int[] {16745604},
                Genetics.EarType.FLOPPY, Genetics.EyebrowType.NORMAL, Genetics.TailType.NONE, 5457987, Genetics.Abilities.DIG_THROUGH_STONE),
        SNOWY(new int[] {16777215, 13823212},
                new int[] {2849715, 4572637, 5920432},
                Genetics.EarType.FLOPPY, Genetics.EyebrowType.LONG_LASHES, Genetics.TailType.NONE, 2085055, Genetics.Abilities.HARVEST_BLOCKS),
        CHERRY(new int[] {16744608, 15445164, 12741226},
                new int[] {16742766, 4860454},
                Genetics.EarType.ROUND, Genetics.EyebrowType.LASHES, Genetics.TailType.NONE, 16739485, Genetics.Abilities.REGEN_HEALTH),
        FAIRY(new int[] {11685556, 4230911, 11731126, 4574719, 7360717, 6517223},
                new int[] {5920432, 5882623},
                Genetics.EarType.POINTY, Genetics.EyebrowType.ARCHED, Genetics.TailType.NONE, 10230438, Genetics.Abilities.USE_MAGIC),
        MUTT(null, null, null, null, null, -1, null);

        final int[] bodyColors;
        final int[] eyeColors;
        final Genetics.EarType earType;
        final Genetics.EyebrowType eyebrowType;
        final Genetics.TailType tailType;
        final int eggColor;
        final Genetics.Abilities ability;

        Species(int[] bodyColors, int[] eyeColors, Genetics.EarType earType, Genetics.EyebrowType eyebrowType, Genetics.TailType tailType, int eggColor, Genetics.Abilities ability) {
            this.bodyColors = bodyColors;
            this.eyeColors = eyeColors;
            this.earType = earType;
            this.eyebrowType = eyebrowType;
            this.tailType = tailType;
            this.eggColor = eggColor;
            this.ability = ability;
        }

        /**
         * Picks a uniformly random entry, or -1 when the species has no list.
         */
        public int getBodyColor(RandomSource random) {
            if (bodyColors == null) return -1;
            return bodyColors[random.nextInt(bodyColors.length)];
        }

        public int getEyeColor(RandomSource random) {
            if (eyeColors == null) return -1;
            return eyeColors[random.nextInt(eyeColors.length)];
        }

        public Genetics.EarType getEarType() {
            if (earType == null) return Genetics.EarType.NONE;
            return earType;
        }

        public Genetics.EyebrowType getEyebrowType() {
            if (eyebrowType == null) return Genetics.EyebrowType.NORMAL;
            return eyebrowType;
        }

        public Genetics.TailType getTailType() {
            if (tailType == null) return Genetics.TailType.NONE;
            return tailType;
        }

        public int getEggColor() {
            return eggColor;
        }

        public Genetics.Abilities[] getAbilities() {
            // Wraps the single ability in a new array, the form Genetics stores.
            return new Genetics.Abilities[]{ability};
        }

        /**
         * Picks uniformly among the eight non-mutt species with a newly created RandomSource
         * rather than any entity's random.
         */
        public static Species getRandom() {
            List<Species> list = new ArrayList<>(Arrays.asList(values()));
            list.remove(MUTT);
            return list.get(RandomSource.create().nextInt(list.size()));
        }
    }

    /**
     * Heritable traits of one diggle. Colours, shape types and abilities are fixed at
     * construction, while the food list is filled by addFoodItems and read by isFood for mutts
     * only.
     */
    public static class Genetics {
        /**
         * Accepts either a compound tag or its text form, mapping it through the tag constructor,
         * and encodes through save.
         */
        public static final Codec<Genetics> CODEC = Codec.withAlternative(CompoundTag.CODEC, TagParser.AS_CODEC).xmap(Genetics::new, gen -> gen.save(new CompoundTag()));
        public static final String TAG = "Genetics";
        public final int bodyColor;
        public final int eyeColor;
        public final EarType earType;
        public final EyebrowType eyebrowType;
        public final TailType tailType;
        public final int eggColor;
        public final Abilities[] abilities;

        public enum Abilities {
            FETCH_ITEMS,
            STORE_ITEMS,
            PICKPOCKET,
            DIG_UP_ITEMS,
            DIG_THROUGH_STONE,
            HARVEST_BLOCKS,
            REGEN_HEALTH,
            USE_MAGIC
        }

        public enum EarType {
            ROUND,
            POINTY,
            FLOPPY,
            NONE
        }

        public enum EyebrowType {
            NORMAL,
            ANGRY,
            LASHES,
            LONG_LASHES,
            ARCHED
        }

        public enum TailType {
            NONE,
            BUNNY,
            FLUFFY,
            SHORT,
            SHORT_TUFFED,
            LONG,
            LONG_TUFFED
        }

        /**
         * Filled only by addFoodItems or the tag constructor; species diggles leave it empty and
         * use the configured lists.
         */
        public final List<Item> foodItems = Lists.newArrayList();

        public Genetics(int bodyColor, int eyeColor, EarType earType, EyebrowType eyebrowType, TailType tailType, int eggColor, Abilities[] abilities) {
            this.bodyColor = bodyColor;
            this.eyeColor = eyeColor;
            this.earType = earType;
            this.eyebrowType = eyebrowType;
            this.tailType = tailType;
            this.eggColor = eggColor;
            this.abilities = abilities;
        }

        /**
         * Reads the inner compound that save writes under TAG. Enum names are stored lowercase and
         * uppercased here, so an unknown name makes valueOf throw.
         */
        public Genetics(CompoundTag tag) {
            bodyColor = tag.getInt("BodyColor");
            eyeColor = tag.getInt("EyeColor");
            earType = EarType.valueOf(tag.getString("EarType").toUpperCase(Locale.ROOT));
            eyebrowType = EyebrowType.valueOf(tag.getString("EyebrowType").toUpperCase(Locale.ROOT));
            tailType = TailType.valueOf(tag.getString("TailType").toUpperCase(Locale.ROOT));
            eggColor = tag.getInt("EggColor");
            CompoundTag abilitiesTag = tag.getCompound("Abilities");
            // Abilities are keyed by their index as a string, "0" up to size minus one, matching
            // save.
            Abilities[] abilityArray = new Abilities[abilitiesTag.size()];
            for (int i = 0 ; i < abilitiesTag.size() ; ++i) {
                abilityArray[i] = Abilities.valueOf(abilitiesTag.getString(String.valueOf(i)).toUpperCase(Locale.ROOT));
            }
            abilities = abilityArray;
            CompoundTag foodTag = tag.getCompound("Foods");
            for (int i = 0 ; i < foodTag.size() ; ++i) {
                // An entry whose lookup throws NullPointerException is skipped, so the list may be
                // shorter than the stored count.
                try {
                    foodItems.add(ForgeRegistries.ITEMS.getValue(ResourceLocation.tryParse(foodTag.getString(String.valueOf(i)))));
                } catch (NullPointerException ignored) {
                }
            }
        }

        /**
         * Each colour is a random blend between the two parents' colours, each shape trait comes
         * from one parent by a coin flip, and abilities go through inheritMixedAbilities.
         */
        public static Genetics createMutt(RandomSource randomSource, Genetics genes1, Genetics genes2) {
            return new Genetics(
                    FastColor.ARGB32.lerp(randomSource.nextFloat(), genes1.bodyColor, genes2.bodyColor),
                    FastColor.ARGB32.lerp(randomSource.nextFloat(), genes1.eyeColor, genes2.eyeColor),
                    randomSource.nextBoolean() ? genes1.earType : genes2.earType,
                    randomSource.nextBoolean() ? genes1.eyebrowType : genes2.eyebrowType,
                    randomSource.nextBoolean() ? genes1.tailType : genes2.tailType,
                    FastColor.ARGB32.lerp(randomSource.nextFloat(), genes1.eggColor, genes2.eggColor),
                    inheritMixedAbilities(randomSource, genes1, genes2));
        }

        /**
         * Replaces the food list with the union of both parents' foods. A MUTT parent contributes
         * its genetic list and any other species its configured list.
         */
        public void addFoodItems(Pair<Species, Genetics> parent1, Pair<Species, Genetics> parent2) {
            foodItems.clear();
            List<Item> foods = new ArrayList<>();
            if (parent1.getFirst() == Species.MUTT) {
                foods.addAll(parent1.getSecond().foodItems);
            } else {
                foods.addAll(Configs.COMMON.diggleFoods.get(parent1.getFirst()));
            }
            if (parent2.getFirst() == Species.MUTT) {
                foods.addAll(parent2.getSecond().foodItems);
            } else {
                foods.addAll(Configs.COMMON.diggleFoods.get(parent2.getFirst()));
            }
            // Collections.shuffle uses its own random rather than the entity's RandomSource.
            // Duplicates are then dropped keeping their first place, so each food appears once in
            // a random order.
            Collections.shuffle(foods);
            foods.forEach(food -> {
                if (!foodItems.contains(food)) {
                    foodItems.add(food);
                }
            });
        }

        public void addFoodItems(Diggle parent1, Diggle parent2) {
            addFoodItems(Pair.of(parent1.getSpecies(), parent1.getGenetics()), Pair.of(parent2.getSpecies(), parent2.getGenetics()));
        }

        /**
         * MUTT gets zero colours, default shape types and no abilities; real mutt traits come from
         * createMutt. Other species roll their colours and copy their fixed traits.
         */
        public static Genetics createSpecies(RandomSource randomSource, Species species) {
            Genetics genes;
            if (species == Species.MUTT) {
                genes = new Genetics(0, 0, EarType.NONE, EyebrowType.NORMAL, TailType.NONE, 0, new Abilities[0]);
            } else {
                genes = new Genetics(
                        species.getBodyColor(randomSource),
                        species.getEyeColor(randomSource),
                        species.getEarType(),
                        species.getEyebrowType(),
                        species.getTailType(),
                        species.getEggColor(),
                        species.getAbilities());
            }
            return genes;
        }

        /**
         * Pools both parents' abilities and shuffles them. The first ability in that order is
         * always inherited, and every later ability not yet inherited is kept with a 75% chance,
         * so a duplicate that was rejected earlier gets a second roll.
         */
        public static Abilities[] inheritMixedAbilities(RandomSource randomSource, Genetics genes1, Genetics genes2) {
            List<Abilities> inherited = new ArrayList<>();
            List<Abilities> parents = new ArrayList<>();
            parents.addAll(List.of(genes1.abilities));
            parents.addAll(List.of(genes2.abilities));
            Collections.shuffle(parents);
            for (Abilities ability : parents) {
                if (!inherited.contains(ability)) {
                    if (!inherited.isEmpty()) {
                        // With parents holding FETCH_ITEMS and STORE_ITEMS shuffled to STORE_ITEMS
                        // then FETCH_ITEMS, STORE_ITEMS is taken and FETCH_ITEMS stays only if the
                        // roll exceeds 0.25. Two parents with no abilities give an empty array.
                        if (randomSource.nextFloat() > 0.25) {
                            inherited.add(ability);
                        }
                    } else {
                        inherited.add(ability);
                    }
                }
            }
            return inherited.toArray(new Abilities[0]);
        }

        /**
         * Writes the traits into a new inner compound placed under TAG in the given tag, which is
         * returned. Enum names are lowercased, and abilities and foods are keyed by index to match
         * the tag constructor.
         */
        public CompoundTag save(CompoundTag tag) {
            CompoundTag geneticsTag = new CompoundTag();
            geneticsTag.putInt("BodyColor", bodyColor);
            geneticsTag.putInt("EyeColor", eyeColor);
            geneticsTag.putString("EarType", earType.name().toLowerCase(Locale.ROOT));
            geneticsTag.putString("EyebrowType", eyebrowType.name().toLowerCase(Locale.ROOT));
            geneticsTag.putString("TailType", tailType.name().toLowerCase(Locale.ROOT));
            geneticsTag.putInt("EggColor", eggColor);
            CompoundTag abilitiesTag = new CompoundTag();
            for (int i = 0 ; i < abilities.length ; ++i) {
                abilitiesTag.putString(String.valueOf(i), abilities[i].name().toLowerCase(Locale.ROOT));
            }
            geneticsTag.put("Abilities", abilitiesTag);
            CompoundTag foodTag = new CompoundTag();
            for (int i = 0 ; i < foodItems.size() ; ++i) {
                foodTag.putString(String.valueOf(i), Utils.itemToString(foodItems.get(i)));
            }
            geneticsTag.put("Foods", foodTag);
            tag.put(Genetics.TAG, geneticsTag);
            return tag;
        }
    }
}
