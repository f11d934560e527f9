// Stand-in for the game's LivingEntity: attributes, health, damage and death, effects, hands, eating.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health;
    // Ticks left of the last hurt (10 after each hit).
    public int hurtTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.get(type);
        health = getMaxHealth();
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) effects.values().removeIf(effect -> !effect.tick(this));
        if (hurtTime > 0) hurtTime--;
        aiStep();
    }

    public void aiStep() {
        if (!level().isClientSide()) serverAiStep();
    }

    protected void serverAiStep() {
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    public boolean isHurt() {
        return health > 0 && health < getMaxHealth();
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    @Override
    public boolean isPickable() {
        return isAlive();
    }

    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        hurtTime = 10;
        // Every hit counts in full, with no armour, resistance or invulnerability ticks, unlike
        // the game, which briefly after a hit applies only damage beyond the last.
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        // Removed at once with no loot dropped, unlike the game, which drops the loot table and
        // removes the body twenty ticks later.
        discard();
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    // A new effect replaces a running one of the same kind when it is stronger or lasts longer; true when it was put.
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // A longer but weaker effect replaces a stronger one here; the game keeps the stronger one
        // and stores the longer as hidden.
        boolean put = old == null || effect.getAmplifier() > old.getAmplifier() || effect.getDuration() > old.getDuration();
        if (put) effects.put(effect.getEffect(), effect);
        return put;
    }

    // The hands are slots 0 and 1 (MAINHAND, OFFHAND); there is no armour here.
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot.ordinal() < 2 ? hands[slot.ordinal()] : ItemStack.EMPTY;
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot.ordinal() < 2) hands[slot.ordinal()] = stack;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public boolean isUsingItem() {
        // Always false, unlike the game, which is true while an item is in use.
        return false;
    }

    public boolean isBaby() {
        return false;
    }

    // Eats one of a food stack (one with a FOOD component): eating sound, one consumed, EAT event.
    public ItemStack eat(Level level, ItemStack stack) {
        if (stack.has(DataComponents.FOOD)) {
            level.playSound(null, getX(), getY(), getZ(), getEatingSound(stack), SoundSource.NEUTRAL, 1.0F, 1.0F + (level.random.nextFloat() - level.random.nextFloat()) * 0.4F);
            stack.consume(1, this);
            gameEvent(GameEvent.EAT);
        }
        return stack;
    }

    public SoundEvent getEatingSound(ItemStack stack) {
        return SoundEvents.GENERIC_EAT;
    }

    // Picking up an item entity shows an animation in the game; nothing here.
    public void take(Entity entity, int count) {
    }

    public float getVoicePitch() {
        return (random.nextFloat() - random.nextFloat()) * 0.2F + (isBaby() ? 1.5F : 1.0F);
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    // "<namespace>:entities/<type path>".
    public ResourceKey<LootTable> getLootTable() {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.tryBuild(key.getNamespace(), "entities/" + key.getPath()));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only health is saved; effects are lost on reload, unlike the game, which also stores the
        // active effects.
        tag.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Health")) health = tag.getFloat("Health");
    }
}
