/*
 * Lets an adult diggle with an owner and the magic ability enchant one unenchanted enchantable
 * item, or a plain book, held in its main hand. shouldUse checks the config switch, age, stack
 * size, a positive enchantmentTime and the owner. start runs the enchanting-table enchantment pool
 * at a random level and swaps in the result with particles and a sound. The goal sets no flags, so
 * canWander is left alone.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.Optional;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.core.HolderSet;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class EnchantHeldItemGoal extends DigglesAbilityGoal {

    public EnchantHeldItemGoal(Diggle diggle) {
        super(diggle, Diggle.Genetics.Abilities.USE_MAGIC);
    }

    @Override
    public boolean shouldUse() {
        if(!Configs.COMMON.canEnchantItems.get()) {
            return false;
        }
        if(this.diggle.isBaby()) {
            return false;
        }
        if(this.diggle.getMainHandItem().isEmpty()) {
            return false;
        }
        // Only a single item is enchanted, never a stack.
        if(this.diggle.getMainHandItem().getCount() > 1) {
            return false;
        }
        // start() sets this to 0, so the goal cannot run again until something else raises it.
        if(this.diggle.enchantmentTime <= 0) {
            return false;
        }
        // Books pass even though they are not enchantable; anything already enchanted is rejected.
        if(!(this.diggle.getMainHandItem().isEnchantable() || this.diggle.getMainHandItem().is(Items.BOOK)) || this.diggle.getMainHandItem().isEnchanted()) {
            return false;

        }
        return this.diggle.getOwner() != null;
    }

    @Override
    public void start() {
        super.start();
        this.diggle.getNavigation().stop();
        Optional<HolderSet.Named<Enchantment>> enchantments = this.diggle.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getTag(EnchantmentTags.IN_ENCHANTING_TABLE);
        // nextInt(20, 30) excludes the upper bound, giving levels 20 to 29.
        ItemStack result = EnchantmentHelper.enchantItem(this.diggle.getRandom(), this.diggle.getMainHandItem(), this.diggle.getRandom().nextInt(20, 30), this.diggle.level().registryAccess(), enchantments);
        // A book comes back as an enchanted book, so both outcomes count as success.
        if(result.isEnchanted() || result.is(Items.ENCHANTED_BOOK)) {
            this.diggle.setItemInHand(InteractionHand.MAIN_HAND, result);
            for(int i = 0; i < 12; i++) {
                this.diggle.level().addParticle(ParticleTypes.ENCHANT, this.diggle.getRandomX(1.0d), this.diggle.getRandomY() + 0.5d, this.diggle.getRandomZ(1.0d), 0.0d, 0.0d, 0.0d);
            }
            this.diggle.level().playSound(null, this.diggle.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.NEUTRAL, 1.0f, this.diggle.getVoicePitch());
        }
        // Reset even when no enchantment was applied, so a failed attempt still uses up the
        // charge.
        this.diggle.enchantmentTime = 0;
    }
}
