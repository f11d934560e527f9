// Stand-in for the game's Mob: goals, navigation, looking, pathfinding costs, loot pickup and interaction.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected LookControl lookControl;
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private boolean canPickUpLoot;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = createNavigation(level);
        lookControl = new LookControl(this);
        if (!level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20).add(Attributes.MOVEMENT_SPEED, 0.7).add(Attributes.FOLLOW_RANGE, 16);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public float getPathfindingMalus(PathType type) {
        Float malus = pathfindingMalus.get(type);
        // Unset types fall back to -1, 0 or 8 here, unlike the game, where each type has its own
        // default, such as lava and fences blocked and open air free.
        return malus != null ? malus : switch (type) {
            case BLOCKED -> -1;
            case WALKABLE -> 0;
            default -> 8;
        };
    }

    public void setPathfindingMalus(PathType type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public void setCanPickUpLoot(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public boolean wantsToPickUp(ItemStack stack) {
        return true;
    }

    public boolean isWithinRestriction(BlockPos pos) {
        // Always true: there is no home restriction, unlike the game, which keeps a restricted mob
        // within a radius of its home.
        return true;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // Goals, then a step along the path (which sets the movement), then the look target.
    @Override
    protected void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        setDeltaMovement(Vec3.ZERO);
        // There is no move or jump control, unlike the game, where navigation steers through them.
        navigation.tick();
        lookControl.tick();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide() || !canPickUpLoot || !isAlive()) return;
        // No mobGriefing check, and the box also grows one block up and down, unlike the game.
        for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1),
                e -> !e.getItem().isEmpty() && !e.hasPickUpDelay() && wantsToPickUp(e.getItem())))
            pickUpItem(item);
    }

    // Takes the whole stack into an empty main hand.
    protected void pickUpItem(ItemEntity item) {
        if (!getMainHandItem().isEmpty() || item.isRemoved()) return;
        setItemSlot(EquipmentSlot.MAINHAND, item.getItem().copy());
        take(item, item.getItem().getCount());
        item.discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag hands = new ListTag();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            ItemStack stack = getItemBySlot(slot);
            hands.add(stack.isEmpty() ? new CompoundTag() : stack.save(level().registryAccess()));
        }
        tag.put("HandItems", hands);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ListTag hands = tag.getList("HandItems", Tag.TAG_COMPOUND);
        for (int i = 0; i < hands.size() && i < 2; i++)
            setItemSlot(EquipmentSlot.values()[i], ItemStack.parseOptional(level().registryAccess(), hands.getCompound(i)));
    }
}
