/*
 * Keeps Diggles inside a burrow block as saved entity data rather than live entities, alongside a
 * nine-slot item container. addDiggle snapshots a Diggle into a BurrowOccupant, wraps it in a
 * DiggleData that counts ticks, and discards the live entity. serverTick advances every DiggleData
 * and rebuilds an occupant above the block once its minimum stay has passed, it is day and nothing
 * solid sits above. Fire in the surrounding 3x3x3 cube, checked every server tick and on each
 * setChanged, forces all occupants out at once. The stored list round-trips through the
 * BurrowOccupant codec with each occupant's current tick count.
 */
package net.jaltalix.diggles.block.entity;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.jaltalix.diggles.Diggles;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.registry.DigglesEntities;
import net.jaltalix.diggles.util.Utils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;

public class DiggleBurrowBlockEntity extends BlockEntity {
    private static final String INVENTORY_TAG = "Items";
    /**
     * Capacity is one adult and two babies, so isFull compares the stored count against their sum
     * of three.
     */
    public static final int MAX_ADULTS = 1;
    public static final int MAX_BABIES = 2;
    /**
     * Entity tag keys stripped both when a Diggle is stored and when it is rebuilt, so the
     * released entity carries no old position, motion, fire, leash or passengers; releaseOccupant
     * sets its position afresh.
     */
    static final List<String> IGNORED_TAGS = Arrays.asList("Air", "ArmorDropChances", "ArmorItems", "Brain", "CanPickUpLoot", "DeathTime", "FallDistance", "FallFlying", "Fire", "HandDropChances", "HurtByTimestamp", "HurtTime", "Motion", "NoGravity", "OnGround", "PortalCooldown", "Pos", "Rotation", "SleepingX", "SleepingY", "SleepingZ", "Passengers", "leash", "LastPoseTick");
    private final SimpleContainer inventory = new SimpleContainer(9);
    private final List<DiggleData> stored = Lists.newArrayList();

    public DiggleBurrowBlockEntity(BlockPos pos, BlockState blockState) {
        super(DigglesBlocks.DIGGLE_BURROW_BLOCK_ENTITY.get(), pos, blockState);
    }

    /**
     * Empties the container and spawns each stack at the block's minimum corner (integer
     * coordinates, no half-block offset) with the default pickup delay.
     */
    public void dropAllContents(Level level) {
        List<ItemStack> list = getInventory().removeAllItems();
        BlockPos pos = this.getBlockPos();
        for(ItemStack itemStack : list) {
            ItemEntity itemEntity = new ItemEntity(level, pos.getX(), pos.getY(), pos.getZ(), itemStack);
            itemEntity.setDefaultPickUpDelay();
            level.addFreshEntity(itemEntity);
        }
    }

    /**
     * Every change notification also runs the fire check, so fire beside the burrow empties it in
     * emergency mode; internal writes call super.setChanged to mark the block dirty without
     * re-entering this check.
     */
    @Override
    public void setChanged() {
        if (this.isFireNearby()) {
            this.releaseAllOccupants(this.getBlockState(), true);
        }
        super.setChanged();
    }

    public boolean isFireNearby() {
        if (this.level != null) {
            // Scans the 27 positions of the 3x3x3 cube centred on the burrow, the burrow itself
            // included; with no level it reports no fire.
            for(BlockPos pos : BlockPos.betweenClosed(this.worldPosition.offset(-1, -1, -1), this.worldPosition.offset(1, 1, 1))) {
                if (this.level.getBlockState(pos).getBlock() instanceof FireBlock) {
                    return true;
                }
            }
        }
        return false;
    }
    public SimpleContainer getInventory() {
        return this.inventory;
    }
    /**
     * Checks total capacity first, then the limit for the Diggle's own age group: with one adult
     * stored, another adult is refused but up to two babies are still accepted.
     */
    public boolean canAddDiggle(Diggle diggle) {
        if (this.isFull()) {
            return false;
        }
        else if (diggle.isBaby() && getBabyCount() >= MAX_BABIES) {
            return false;
        }
        else if (!diggle.isBaby() && getAdultCount() >= MAX_ADULTS) {
            return false;
        }
        return true;
    }

    public boolean isEmpty() {
        return this.stored.isEmpty();
    }

    public boolean isFull() {
        return this.stored.size() >= MAX_ADULTS + MAX_BABIES;
    }

    /**
     * Baby means a stored Age below zero, as DiggleData.isBaby decides; an occupant with no Age
     * tag counts as an adult.
     */
    public int getBabyCount() {
        return this.stored.stream().filter(DiggleData::isBaby).toArray().length;
    }

    public int getAdultCount() {
        return this.stored.stream().filter(diggleData -> !diggleData.isBaby()).toArray().length;
    }

    /**
     * Riding links are cleared and onEnterBurrow runs before BurrowOccupant.of saves the entity,
     * so their effects are in the snapshot, and the live entity is discarded only once the
     * snapshot is stored. A refused Diggle is left untouched in the world.
     */
    public void addDiggle(Diggle diggle) {
        if (!canAddDiggle(diggle)) return;
        diggle.stopRiding();
        diggle.ejectPassengers();
        diggle.onEnterBurrow(this);
        this.storeDiggle(BurrowOccupant.of(diggle));
        if (this.level != null) {
            BlockPos pos = this.getBlockPos();
            this.level.playSound(null, pos, this.getBlockState().getSoundType().getBreakSound(), SoundSource.BLOCKS);
            this.level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(diggle, this.getBlockState()));
        }
        diggle.discard();
        super.setChanged();
    }

    public void storeDiggle(BurrowOccupant burrowOccupant) {
        this.stored.add(new DiggleData(burrowOccupant));
    }

    /**
     * Returns true only when the rebuilt entity was added to the level, which is what lets callers
     * drop the occupant from the stored list. Outside an emergency it refuses at night and when
     * the block above has a collision shape; in an emergency both checks are skipped.
     */
    private static boolean releaseOccupant(Level level, BlockPos pos, BlockState blockState, BurrowOccupant burrowOccupant, @Nullable List<Diggle> diggleList, boolean emergency) {
        if (!emergency && level.isNight()) {
            return false;
        }
        else {
            BlockPos above = pos.above();
            boolean isSolidAbove = !level.getBlockState(above).getCollisionShape(level, above).isEmpty();
            if (!emergency && isSolidAbove) {
                return false;
            }
            Entity entity = burrowOccupant.createDiggle(level, above);
            if (entity != null) {
                float bbWidth = entity.getBbWidth();
                // With a solid block above, lengthen is 0 and the entity stays centred in the
                // burrow block; otherwise it is pushed up by 0.55 plus half its width.
                // Direction.UP steps only on y, so x and z stay at the block centre.
                double lengthen = isSolidAbove ? 0.0D : 0.55D + bbWidth / 2.0F;
                double x = pos.getX() + 0.5D + lengthen * Direction.UP.getStepX();
                // Centres the entity on the burrow block, then steps it up by lengthen so it comes
                // out on top. For example, a 0.5 by 0.5 Diggle at y=64 gives 64.25 + 0.8 = 65.05.
                double y = pos.getY() + 0.5D - entity.getBbHeight() / 2.0F + lengthen * Direction.UP.getStepY();
                double z = pos.getZ() + 0.5D + lengthen * Direction.UP.getStepZ();
                entity.moveTo(x, y, z, entity.getYRot(), entity.getXRot());
                if (diggleList != null && entity instanceof Diggle diggle) {
                    diggleList.add(diggle);
                }
                level.playSound(null, pos, blockState.getSoundType().getBreakSound(), SoundSource.BLOCKS);
                level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(entity, level.getBlockState(pos)));
                return level.addFreshEntity(entity);
            } else {
                return false;
            }
        }
    }

    /**
     * removeIf keeps every occupant whose release returned false, so it stays stored. Each Diggle
     * that came out gets a 400-tick burrowing cooldown.
     */
    public void releaseAllOccupants(BlockState blockState, boolean emergency) {
        List<Diggle> list = Lists.newArrayList();
        this.stored.removeIf(diggleData -> releaseOccupant(this.level, this.worldPosition, blockState, diggleData.toOccupant(), list, emergency));
        if (!list.isEmpty()) {
            // Using super skips the overriding setChanged, which would run the fire check and this
            // release again.
            super.setChanged();
            for (Diggle diggle : list) {
                diggle.setBurrowingCooldown(400);
            }
        }
    }

    /**
     * Releases occupants past their minimum stay under the normal rules; one refused at night or
     * under a solid block stays and keeps counting, so it is aged by more ticks when it finally
     * leaves.
     */
    private static void tickOccupants(Level level, BlockPos pos, BlockState blockState, List<DiggleData> stored) {
        boolean released = false;
        Iterator<DiggleData> iterator = stored.iterator();
        while (iterator.hasNext()) {
            DiggleData diggleData = iterator.next();
            if (diggleData.tick()) { // If it's ready.
                if (releaseOccupant(level, pos, blockState, diggleData.toOccupant(), null, false)) {
                    released = true;
                    iterator.remove();
                }
            }
        }
        if (released) { // Mark changed if any occupant was released.
            setChanged(level, pos, blockState);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState blockState, DiggleBurrowBlockEntity diggleBurrowBlockEntity) {
        // Fire lit nearby forces out all occupants, as on every change.
        if (diggleBurrowBlockEntity.isFireNearby()) {
            diggleBurrowBlockEntity.releaseAllOccupants(blockState, true);
        }
        tickOccupants(level, pos, blockState, diggleBurrowBlockEntity.stored);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // getBurrowedDiggles supplies the current tick counts; an encoding error throws out of
        // getOrThrow.
        tag.put(INVENTORY_TAG, this.getInventory().createTag(registries));
        tag.put("Diggles", BurrowOccupant.LIST_CODEC.encodeStart(NbtOps.INSTANCE, this.getBurrowedDiggles()).getOrThrow());
    }

    // Load inventory and occupant data.
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.getInventory().fromTag(tag.getList(INVENTORY_TAG, Tag.TAG_COMPOUND), registries);
        // Cleared first so a reload replaces the occupants instead of appending to them. On a
        // parse error the message is logged and whatever resultOrPartial recovers is still stored.
        this.stored.clear();
        if (tag.contains("Diggles")) {
            BurrowOccupant.LIST_CODEC
                    .parse(NbtOps.INSTANCE, tag.get("Diggles"))
                    .resultOrPartial((error) -> Diggles.LOGGER.error("Failed to parse Diggles from a Diggle Burrow: '{}'", error))
                    .ifPresent(
                            occupants -> occupants.forEach(
                                    this::storeDiggle
                            )
                    );
        }

    }

    public List<BurrowOccupant> getBurrowedDiggles() {
        return this.stored.stream().map(DiggleData::toOccupant).toList();
    }

    /**
     * Mutable tick counter around an immutable BurrowOccupant; the record's own ticksIn is only
     * the starting value, and toOccupant writes the live count back out.
     */
    static class DiggleData {
        private final BurrowOccupant occupant;
        private int ticksIn;

        DiggleData(BurrowOccupant burrowOccupant) {
            this.occupant = burrowOccupant;
            this.ticksIn = burrowOccupant.ticksIn();
        }

        public boolean tick() {
            // Compares the count before incrementing: with minTicksIn 400 and a start of 0, the
            // 402nd call sees 401 and is the first to return true.
            return this.ticksIn++ > this.occupant.minTicksIn;
        }

        public BurrowOccupant toOccupant() {
            return new BurrowOccupant(this.occupant.entityData, this.ticksIn, this.occupant.minTicksIn);
        }

        public boolean isBaby() {
            return this.occupant.entityData.contains("Age") && this.occupant.entityData.copyTag().getInt("Age") < 0;
        }
    }

    /**
     * Snapshot of one occupant: its entity tag, ticks spent inside and the ticks it must stay
     * before a normal release.
     */
    public static record BurrowOccupant(CustomData entityData, int ticksIn, int minTicksIn) {
        /**
         * entity_data may be missing and then decodes as CustomData.EMPTY, while ticks_in and
         * min_ticks_in are both required.
         */
        public static final Codec<BurrowOccupant> CODEC = RecordCodecBuilder.create(
            instance -> {
                return instance
                    .group(
                        CustomData.CODEC.optionalFieldOf("entity_data", CustomData.EMPTY).forGetter(BurrowOccupant::entityData),
                        Codec.INT.fieldOf("ticks_in").forGetter(BurrowOccupant::ticksIn),
                        Codec.INT.fieldOf("min_ticks_in").forGetter(BurrowOccupant::minTicksIn)
                    )
                    .apply(instance, BurrowOccupant::new);
            }
        );
        public static final Codec<List<BurrowOccupant>> LIST_CODEC = CODEC.listOf();
        public static final StreamCodec<ByteBuf, BurrowOccupant> STREAM_CODEC = StreamCodec.composite(
            CustomData.STREAM_CODEC,
            BurrowOccupant::entityData,
            ByteBufCodecs.VAR_INT,
            BurrowOccupant::ticksIn,
            ByteBufCodecs.VAR_INT,
            BurrowOccupant::minTicksIn,
            BurrowOccupant::new
        );

        /**
         * The count starts at 0 and the minimum stay is drawn from 400 up to 999 ticks.
         */
        public static BurrowOccupant of(Diggle diggle) {
            CompoundTag compoundTag = new CompoundTag();
            diggle.save(compoundTag);
            IGNORED_TAGS.forEach(compoundTag::remove);
            return new BurrowOccupant(CustomData.of(compoundTag), 0, diggle.getRandom().nextInt(400, 1000)); // minimum ticks before release
        }

        @Nullable
        public Entity createDiggle(Level level, BlockPos pos) {
            // Works on a copy, so stripping the ignored keys leaves the stored data intact; the
            // entity is built here but added to the level by the caller.
            CompoundTag compoundTag = this.entityData.copyTag();
            IGNORED_TAGS.forEach(compoundTag::remove);
            Entity entity = EntityType.loadEntityRecursive(compoundTag, level, e -> e);
            if (entity instanceof Diggle diggle) {
                // The time spent inside ages a baby and counts down love.
                setReleaseData(this.ticksIn, diggle);
            }
            return entity;
        }

        /**
         * Builds an occupant whose tag holds only the Diggle entity id, with the given tick count
         * and a fixed 400-tick minimum stay.
         */
        public static BurrowOccupant create(int ticksIn) {
            CompoundTag compoundTag = new CompoundTag();
            compoundTag.putString("id", Utils.entityToString(DigglesEntities.DIGGLE.get()));
            return new BurrowOccupant(CustomData.of(compoundTag), ticksIn, 400);
        }

        /**
         * Moves a negative (baby) age up and a positive age down by the ticks spent inside,
         * clamped at 0, and lowers love time the same way. For example, age -24000 after 600 ticks
         * becomes -23400, and a love time of 200 becomes 0.
         */
        private static void setReleaseData(int amount, Diggle diggle) {
            int age = diggle.getAge();
            if (age < 0) {
                diggle.setAge(Math.min(0, age + amount));
            } else if (age > 0) {
                diggle.setAge(Math.max(0, age - amount));
            }
            diggle.setInLoveTime(Math.max(0, diggle.getInLoveTime() - amount));
        }
    }
}
