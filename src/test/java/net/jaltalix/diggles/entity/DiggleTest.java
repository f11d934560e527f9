/*
 * Exercises the Diggle entity in a flat test world: breeding into species or mutt eggs, the spawn
 * egg's species choice, save/load round trips, owner hand-overs and sitting, eating, and effect
 * and damage immunities. Helpers tame Diggles and give them a home, and click them with a stack
 * placed in a player's main hand. The breed helper puts a pair in love, ticks the level until love
 * ends, then collects every dropped item in AREA as the eggs. One static event listener, gated by
 * CANCEL_BIRTHS, lets a single test cancel births without touching the others.
 */
package net.jaltalix.diggles.entity;

import static net.jaltalix.diggles.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.entity.Diggle.Species;
import net.jaltalix.diggles.registry.DigglesItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

import org.junit.jupiter.api.Test;

class DiggleTest {
    /**
     * Box that every helper and test searches for dropped items and Diggles; all test entities are
     * placed inside it, so an entity outside it would be missed by the egg and spawn counts.
     */
    private static final AABB AREA = new AABB(-8, 0, -8, 9, 9, 9);
    /**
     * Shared across tests; it is true only inside the try of aCancelledSpawnEventLaysNoEgg and is
     * reset in its finally, so a failed assertion cannot leave later births cancelled.
     */
    private static final AtomicBoolean CANCEL_BIRTHS = new AtomicBoolean();

    static {
        // Registered once when the class loads, so the listener lives for the whole run; it
        // cancels every BabyEntitySpawnEvent while the flag is set and leaves the rest
        // uncancelled.
        MinecraftForge.EVENT_BUS.addListener(BabyEntitySpawnEvent.class, e -> e.setCanceled(CANCEL_BIRTHS.get()));
    }

    // A home already, so it doesn't go off digging a burrow.
    private static Diggle tamed(ServerLevel level, ServerPlayer owner, Species species, double x) {
        Diggle diggle = diggle(level, species, x, 3);
        diggle.tame(owner);
        diggle.setHomePos(new BlockPos(0, 0, 0));
        return diggle;
    }

    private static InteractionResult click(ServerPlayer player, Diggle diggle, ItemStack stack) {
        // The stack goes into the main hand first because interactOn acts with the held item; the
        // result is returned so tests can check for PASS.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.interactOn(diggle, InteractionHand.MAIN_HAND);
    }

    private static List<ItemEntity> items(ServerLevel level) {
        return level.getEntitiesOfClass(ItemEntity.class, AREA);
    }

    private static List<ItemEntity> breed(ServerLevel level, ServerPlayer cause, Diggle a, Diggle b) {
        // Both are put in love by the same player; the loop then ticks at most 300 times and stops
        // once a leaves love, which also happens when the birth is cancelled (see the last check
        // of aCancelledSpawnEventLaysNoEgg). Every item in AREA is returned, so the caller treats
        // any drop as the egg.
        a.setInLove(cause);
        b.setInLove(cause);
        for (int i = 0; i < 300 && a.isInLove(); i++) level.tick();
        return items(level);
    }

    private static CompoundTag eggData(ItemStack egg) {
        // get returns null when the stack has no CUSTOM_DATA, so this expects an egg that carries
        // it; copyTag gives a tag the test can read freely.
        return egg.get(DataComponents.CUSTOM_DATA).copyTag();
    }

    @Test
    void ownerFeedsTwoDigglesWhichBreedIntoAnEggOfTheirSpecies() {
        ServerLevel level = flatWorld();
        ServerPlayer owner = player(level, -6, -6);
        Diggle a = tamed(level, owner, Species.CHERRY, 2), b = tamed(level, owner, Species.CHERRY, 4);
        click(owner, a, new ItemStack(Items.WHEAT));
        click(owner, b, new ItemStack(Items.WHEAT));
        // Waits up to 1000 ticks for the first dropped item after the owner feeds both Diggles
        // wheat.
        for (int i = 0; i < 1000 && items(level).isEmpty(); i++) level.tick();

        List<ItemEntity> eggs = items(level);
        assertEquals(1, eggs.size());
        ItemStack egg = eggs.get(0).getItem();
        assertEquals(DigglesItems.DIGGLE_EGGS.get(Species.CHERRY).get(), egg.getItem());
        // The egg's custom data records the species as a lower-case name and the owner's UUID.
        assertEquals("cherry", eggData(egg).getString("Species"));
        assertEquals(owner.getUUID(), eggData(egg).getUUID("Owner"));
    }

    @Test
    void spawnEggSpawnsDigglesOfRandomSpeciesNeverMutt() {
        ServerLevel level = flatWorld();
        ServerPlayer player = player(level, -6, -6);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DigglesItems.DIGGLE_SPAWN_EGG.get(), 30));
        // Each use targets the top face of the block at (2,3,2) with a stack of 30, and all 30
        // Diggles must appear for the count below.
        for (int i = 0; i < 30; i++) player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(2, 3, 2), Direction.UP);

        List<Diggle> diggles = level.getEntitiesOfClass(Diggle.class, AREA);
        assertEquals(30, diggles.size());
        Set<Species> seen = new HashSet<>();
        for (Diggle d : diggles) {
            assertNotEquals(Species.MUTT, d.getSpecies());
            // A non-mutt spawn carries exactly its species' abilities in its genetics.
            assertArrayEquals(d.getSpecies().getAbilities(), d.getGenetics().abilities);
            seen.add(d.getSpecies());
        }
        // With 30 random draws, one species for all of them is very unlikely, so seeing more than
        // one shows the choice is random; seen::toString puts the set into the failure message.
        assertTrue(seen.size() > 1, seen::toString);
    }

    @Test
    void saveAndLoadKeepEverything() {
        ServerLevel level = flatWorld();
        Diggle diggle = diggle(level, Species.FAIRY, 1, 1);
        diggle.getInventory().setItem(2, new ItemStack(Items.FLINT, 5));
        diggle.setHomePos(new BlockPos(3, 4, -2));
        // A filled inventory slot, a home and a pose-change tick that all differ from the defaults
        // make sure these fields are really written and read back.
        diggle.resetLastPoseChangeTick(77);
        CompoundTag saved = new CompoundTag();
        diggle.save(saved);

        CompoundTag again = new CompoundTag();
        // Loading the saved tag into a fresh entity and saving it again must give an equal tag, so
        // any field that is written but not read back, or read back differently, fails here.
        EntityType.loadEntityRecursive(saved, level, e -> e).save(again);
        assertEquals(saved, again);
    }

    @Test
    void onlyTheOwnerHandsOverTakesBackOrTogglesSitting() {
        ServerLevel level = flatWorld();
        ServerPlayer owner = player(level, -6, -6);
        Diggle diggle = tamed(level, owner, Species.MEADOW, 2);
        // A player who is not the owner gets PASS, and the Diggle's hand stays empty.
        assertEquals(InteractionResult.PASS, click(player(level, -6, 6), diggle, new ItemStack(Items.FLINT)));
        assertTrue(diggle.getMainHandItem().isEmpty());

        click(owner, diggle, new ItemStack(Items.FLINT, 5));
        assertEquals(5, diggle.getMainHandItem().getCount());
        assertTrue(owner.getMainHandItem().isEmpty());
        // Clicking again with more of the same item takes the Diggle's stack back: the 3 in hand
        // plus the 5 it held make the owner's 8, and the Diggle's hand empties.
        click(owner, diggle, new ItemStack(Items.FLINT, 3));
        assertEquals(8, owner.getMainHandItem().getCount());
        assertTrue(diggle.getMainHandItem().isEmpty());

        // The 8 flint are handed over again, then a different item (a stick) makes the Diggle drop
        // its flint as an item entity with a pickup delay, while the stick stays with the owner.
        click(owner, diggle, owner.getMainHandItem());
        click(owner, diggle, new ItemStack(Items.STICK));
        assertTrue(diggle.getMainHandItem().isEmpty());
        assertEquals(Items.STICK, owner.getMainHandItem().getItem());
        ItemEntity dropped = items(level).get(0);
        assertTrue(dropped.getItem().getCount() == 8 && dropped.hasPickUpDelay());

        boolean sitting = diggle.isOrderedToSit();
        // An empty hand toggles sitting.
        click(owner, diggle, ItemStack.EMPTY);
        assertEquals(!sitting, diggle.isOrderedToSit());
        diggle.setBaby(true);
        // As a baby, the Diggle toggles sitting back when clicked with flint instead of taking the
        // item.
        click(owner, diggle, new ItemStack(Items.FLINT));
        assertEquals(sitting, diggle.isOrderedToSit());
        assertTrue(diggle.getMainHandItem().isEmpty());
    }

    @Test
    void eatingHealsAndConsumesButFoundFoodBringsNoLove() {
        ServerLevel level = flatWorld();
        ServerPlayer owner = player(level, -6, -6);
        Diggle adult = tamed(level, owner, Species.MEADOW, 1), baby = tamed(level, owner, Species.MEADOW, 4);
        Diggle fairy = tamed(level, owner, Species.FAIRY, 7);
        baby.setBaby(true);
        // All three take 5 generic damage so the heal can be measured. The apples are dropped at
        // each Diggle's x (1, 4, 7): two for the adult, one for the baby and a golden one for the
        // fairy.
        for (Diggle d : List.of(adult, baby, fairy)) d.hurt(level.damageSources().generic(), 5);
        level.addFreshEntity(new ItemEntity(level, 1, 4, 3, new ItemStack(Items.APPLE, 2)));
        level.addFreshEntity(new ItemEntity(level, 4, 4, 3, new ItemStack(Items.APPLE)));
        level.addFreshEntity(new ItemEntity(level, 7, 4, 3, new ItemStack(Items.GOLDEN_APPLE)));
        // Stops once the adult has eaten one apple and kept the other, the baby has eaten its only
        // apple and the fairy's enchantmentTime is running, or after 400 ticks.
        for (int i = 0; i < 400 && !(adult.getMainHandItem().getCount() == 1 && baby.getMainHandItem().isEmpty() && fairy.enchantmentTime > 0); i++)
            level.tick();

        assertEquals(1, adult.getMainHandItem().getCount());
        // The 5 is the health the expression expects after the hit; the heal must equal the
        // apple's FOOD nutrition.
        assertEquals(5 + new ItemStack(Items.APPLE).get(DataComponents.FOOD).nutrition(), adult.getHealth());
        // Food picked up off the ground heals but never sets love.
        assertFalse(adult.isInLove());
        // setBaby(true) starts the age at -24000 in AgeableMob, and at most 400 ticks cannot lift
        // it above -22000, so the apple must have sped up the growth.
        assertTrue(baby.getMainHandItem().isEmpty() && baby.getAge() > -22000, () -> "age " + baby.getAge());
        // Eating the golden apple set enchantmentTime near enchantInterval; the bound leaves room
        // for the up to 400 ticks the loop ran.
        assertTrue(fairy.enchantmentTime > Configs.COMMON.enchantInterval.get() - 400);
    }

    @Test
    void mixedParentsLayAMuttEggWithMixedGenesAndFoods() {
        ServerLevel level = flatWorld();
        ServerPlayer owner = player(level, -6, -6);
        Diggle a = tamed(level, owner, Species.MEADOW, 2), b = tamed(level, owner, Species.CHERRY, 4);
        List<ItemEntity> eggs = breed(level, owner, a, b);

        assertEquals(1, eggs.size());
        ItemStack egg = eggs.get(0).getItem();
        assertEquals(DigglesItems.MUTT_DIGGLE_EGG.get(), egg.getItem());
        Diggle.Genetics genes = new Diggle.Genetics(eggData(egg).getCompound("Genetics"));
        // The expected food set is the union of both parents' configured foods.
        Set<Item> foods = new HashSet<>(Configs.COMMON.diggleFoods.get(Species.MEADOW));
        foods.addAll(Configs.COMMON.diggleFoods.get(Species.CHERRY));
        assertEquals(foods, new HashSet<>(genes.foodItems));
        // Set equality ignores duplicates, so this size check also fails if the genes list a
        // shared food twice.
        assertEquals(foods.size(), genes.foodItems.size());
        // There must be at least one ability, and each one must belong to one of the parents.
        assertTrue(genes.abilities.length > 0 && Arrays.stream(genes.abilities).allMatch(x -> a.hasAbility(x) || b.hasAbility(x)));
    }

    @Test
    void aCancelledSpawnEventLaysNoEgg() {
        ServerLevel level = flatWorld();
        ServerPlayer owner = player(level, -6, -6);
        Diggle a = tamed(level, owner, Species.SNOWY, 2), b = tamed(level, owner, Species.SNOWY, 4);
        CANCEL_BIRTHS.set(true);
        try {
            assertTrue(breed(level, owner, a, b).isEmpty());
        } finally {
            CANCEL_BIRTHS.set(false);
        }
        // Even with the birth cancelled, both Diggles leave love and get a positive age.
        assertTrue(!a.isInLove() && !b.isInLove() && a.getAge() > 0 && b.getAge() > 0);
    }

    @Test
    void refusesPoisonHungerAndBerryBushDamage() {
        Diggle diggle = diggle(flatWorld(), Species.CAVE, 1, 1);
        // addEffect returns false for the refused effects and hurt returns false for the
        // berry-bush source, while regeneration is still accepted, so the refusal is limited to
        // these cases and the health stays at its maximum.
        assertFalse(diggle.addEffect(new MobEffectInstance(MobEffects.POISON, 100)));
        assertFalse(diggle.addEffect(new MobEffectInstance(MobEffects.HUNGER, 100)));
        assertFalse(diggle.hurt(new DamageSource(DamageTypes.SWEET_BERRY_BUSH, null), 2));
        assertTrue(diggle.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100)));
        assertFalse(diggle.hasEffect(MobEffects.POISON) || diggle.hasEffect(MobEffects.HUNGER));
        assertEquals(diggle.getMaxHealth(), diggle.getHealth());
    }
}
