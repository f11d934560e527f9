/*
 * Checks the species abilities that work through items: meadow Diggles fetch copies to the owner,
 * desert Diggles store food in their cheeks, jungle Diggles pick the pockets of mobs and players
 * and then flee, cherry Diggles give regeneration and fairy Diggles enchant books. All helpers act
 * on the static level, which each test first replaces with a new flat world. Config switches are
 * set once for the class and put back afterwards; the blacklist test sets and clears its own entry
 * in a finally.
 */
package net.jaltalix.diggles.entity.goals;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.TestWorld;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemAbilityGoalsTest {
    /**
     * Shared by all helpers; each test must assign it before calling them, or they act on the
     * previous test's world.
     */
    static ServerLevel level;

    // Burrowing (another job) is off and the pickpocket wait is short, so no Diggle goes
    // underground or wanders out of range mid-test.
    @BeforeAll
    static void noBurrowsNorWaiting() {
        TestWorld.LOADER.modBus();
        Configs.COMMON.canDigBurrows.set(false);
        Configs.COMMON.pickPocketInterval.set(1);
    }

    @AfterAll
    static void restore() {
        // Puts back fixed values rather than saved ones, so these are the values later test
        // classes see.
        Configs.COMMON.canDigBurrows.set(true);
        Configs.COMMON.pickPocketInterval.set(200);
    }

    /** A Diggle of the species tamed by a new player, who hands it the stack. */
    static Diggle given(ServerPlayer owner, Diggle.Species species, ItemStack stack) {
        // Every Diggle starts at the same spot, and the owner's click hands it the stack its
        // ability works with.
        Diggle diggle = TestWorld.diggle(level, species, 2, 0);
        diggle.tame(owner);
        owner.setItemInHand(InteractionHand.MAIN_HAND, stack);
        owner.interactOn(diggle, InteractionHand.MAIN_HAND);
        return diggle;
    }

    static ItemEntity drop(Item item, int count, double x, double z) {
        // Items are dropped at height 4, the same y used for the mobs.
        ItemEntity entity = new ItemEntity(level, x, 4, z, new ItemStack(item, count));
        level.addFreshEntity(entity);
        return entity;
    }

    static Mob mob(EntityType<Mob> type, double x, double z) {
        // The mob is created and moved before addFreshEntity, so it enters the world already at
        // (x, 4, z).
        Mob mob = type.create(level);
        mob.moveTo(x, 4, z, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    static void tickUntil(int bound, BooleanSupplier done) {
        // Ticks at most bound times and returns as soon as done holds, so later asserts see either
        // the first tick the condition was true or the state after the bound.
        for (int i = 0; i < bound && !done.getAsBoolean(); i++) level.tick();
    }

    static int count(List<ItemStack> stacks, Item item) {
        // Sums all matching stacks, because one item can be split over several slots.
        return stacks.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void meadowDiggleFetchesCopiesOfItsItemToTheOwner() {
        level = TestWorld.flatWorld();
        ServerPlayer owner = TestWorld.player(level, 0, 0);
        Diggle diggle = given(owner, Diggle.Species.MEADOW, new ItemStack(Items.STICK));
        drop(Items.STICK, 2, 6, 4);
        drop(Items.STICK, 1, 6, 5);
        // Waiting only until any stick arrives and then expecting 3 means both loose stacks (2 +
        // 1) reach the owner together.
        tickUntil(800, () -> count(owner.getInventory().items, Items.STICK) > 0);
        assertEquals(3, count(owner.getInventory().items, Items.STICK));
        // The Diggle keeps its own single stick; it fetches copies and does not hand over the one
        // it holds.
        assertEquals(1, diggle.getMainHandItem().getCount());
    }

    @Test
    void desertDiggleStoresFoodInItsCheeks() {
        level = TestWorld.flatWorld();
        // Untamed, so storing needs no owner; all 3 seeds must land in the inventory at once.
        Diggle diggle = TestWorld.diggle(level, Diggle.Species.DESERT, 0, 0);
        drop(Items.WHEAT_SEEDS, 3, 5, 3);
        tickUntil(600, () -> count(diggle.getInventory().getItems(), Items.WHEAT_SEEDS) > 0);
        assertEquals(3, count(diggle.getInventory().getItems(), Items.WHEAT_SEEDS));
    }

    @Test
    void jungleDiggleStealsFromAMobThatDropsItsItem() {
        level = TestWorld.flatWorld();
        ServerPlayer owner = TestWorld.player(level, 0, 0);
        Diggle diggle = given(owner, Diggle.Species.JUNGLE, new ItemStack(Items.BONE));
        Mob skeleton = mob(EntityType.SKELETON, 5, 3);
        tickUntil(200, () -> diggle.getMainHandItem().getCount() > 1);
        // One steal adds exactly one bone and costs the skeleton exactly 2 health.
        assertEquals(2, diggle.getMainHandItem().getCount());
        assertEquals(skeleton.getMaxHealth() - 2, skeleton.getHealth());
    }

    @Test
    void cherryDiggleGivesRegenerationToItsHurtOwnerAndItself() {
        level = TestWorld.flatWorld();
        ServerPlayer owner = TestWorld.player(level, 0, 0);
        Diggle diggle = TestWorld.diggle(level, Diggle.Species.CHERRY, 2, 0);
        diggle.tame(owner);
        // A player's 20 maximum health minus 6 leaves 14, so health above 14 after 100 ticks shows
        // the owner was healed; the Diggle takes 2 damage so that it also counts as hurt.
        owner.hurt(owner.damageSources().generic(), 6);
        diggle.hurt(owner.damageSources().generic(), 2);
        TestWorld.tick(level, 100);
        assertTrue(owner.hasEffect(MobEffects.REGENERATION));
        assertTrue(diggle.hasEffect(MobEffects.REGENERATION));
        assertTrue(owner.getHealth() > 14);
    }

    @Test
    void fairyDiggleEnchantsABookAfterEatingAGoldenApple() {
        level = TestWorld.flatWorld();
        ServerPlayer owner = TestWorld.player(level, 0, 0);
        Diggle diggle = given(owner, Diggle.Species.FAIRY, new ItemStack(Items.GOLDEN_APPLE));
        // The golden apple in hand starts enchantmentTime; the wait stops once it is positive.
        tickUntil(400, () -> diggle.enchantmentTime > 0);
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOOK));
        // The first click with the book gives it to the Diggle; 4 ticks later the second click
        // leaves an enchanted book in the owner's hand.
        owner.interactOn(diggle, InteractionHand.MAIN_HAND);
        // Recorded events are cleared after the first click, so the particle and sound checks only
        // see what happened from then on.
        level.clearRecorded();
        TestWorld.tick(level, 4);
        owner.interactOn(diggle, InteractionHand.MAIN_HAND);
        ItemStack book = owner.getMainHandItem();
        assertTrue(book.is(Items.ENCHANTED_BOOK));
        assertFalse(book.get(DataComponents.STORED_ENCHANTMENTS).isEmpty());
        assertTrue(level.getRecordedEvents().stream().anyMatch(e -> e.startsWith("particle minecraft:enchant")));
        assertTrue(level.getRecordedEvents().stream().anyMatch(e -> e.startsWith("sound minecraft:block.enchantment_table.use")));
    }

    @Test
    void storingSkipsItemsBlacklistedByTagOrId() {
        level = TestWorld.flatWorld();
        Diggle diggle = TestWorld.diggle(level, Diggle.Species.DESERT, 0, 0);
        drop(Items.ROTTEN_FLESH, 1, 5, 3);
        drop(Items.WHEAT_SEEDS, 1, 5, -3);
        drop(Items.SPIDER_EYE, 1, -5, 3);
        Configs.COMMON.blacklistedStoreItems.set(List.of("#minecraft:meat", "minecraft:wheat_seeds"));
        try {
            // A fixed number of ticks is run instead of a condition, because the test must show
            // the blacklisted items are never stored; the finally empties the blacklist again so
            // other tests store freely.
            TestWorld.tick(level, 600);
        } finally {
            Configs.COMMON.blacklistedStoreItems.set(List.of());
        }
        List<ItemStack> cheeks = diggle.getInventory().getItems();
        // Rotten flesh is excluded through the meat tag and the seeds through their id; the spider
        // eye, matched by neither, is stored.
        assertEquals(0, count(cheeks, Items.ROTTEN_FLESH) + count(cheeks, Items.WHEAT_SEEDS));
        assertEquals(1, count(cheeks, Items.SPIDER_EYE));
    }

    @Test
    void pickpocketSkipsTheOwnerAndMobsThatCannotDropTheItem() {
        level = TestWorld.flatWorld();
        ServerPlayer owner = TestWorld.player(level, 0, 0);
        Diggle diggle = given(owner, Diggle.Species.JUNGLE, new ItemStack(Items.BONE));
        owner.getInventory().add(new ItemStack(Items.BONE, 5));
        Mob zombie = mob(EntityType.ZOMBIE, 4, 3);
        // The owner's 5 bones and the zombie are both in reach, yet neither is robbed within 20
        // ticks: the owner is skipped, and a zombie cannot drop bones.
        TestWorld.tick(level, 20);
        assertEquals(1, diggle.getMainHandItem().getCount());
        assertEquals(5, count(owner.getInventory().items, Items.BONE));
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());

        ServerPlayer stranger = TestWorld.player(level, 2, -3);
        stranger.getInventory().add(new ItemStack(Items.BONE, 3));
        tickUntil(200, () -> diggle.getMainHandItem().getCount() > 1);
        // The stranger loses one of 3 bones while the owner still has 5, so the theft comes from
        // the stranger only.
        assertEquals(2, count(stranger.getInventory().items, Items.BONE));
        assertEquals(5, count(owner.getInventory().items, Items.BONE));
    }

    @Test
    void thiefWithItsOwnerOutOfReachRunsOffThenStealsAgain() {
        level = TestWorld.flatWorld();
        ServerPlayer owner = TestWorld.player(level, 0, 0);
        Diggle diggle = given(owner, Diggle.Species.JUNGLE, new ItemStack(Items.BONE));
        // The owner is sent 30 blocks away before anything is stolen; one skeleton stands on each
        // side for two separate steals.
        owner.moveTo(-30, 4, 0, 0, 0);
        mob(EntityType.SKELETON, 5, 3);
        mob(EntityType.SKELETON, -5, -3);
        tickUntil(200, () -> diggle.getMainHandItem().getCount() > 1);
        assertEquals(2, diggle.getMainHandItem().getCount());
        tickUntil(400, () -> diggle.getMainHandItem().getCount() > 2);
        // A second steal after running off shows the flight ends and stealing starts again.
        assertEquals(3, diggle.getMainHandItem().getCount());
    }

    @Test
    void thiefWhoseOwnerWalksAwayStopsFleeingThenStealsAgain() {
        level = TestWorld.flatWorld();
        ServerPlayer owner = TestWorld.player(level, 0, 0);
        Diggle diggle = given(owner, Diggle.Species.JUNGLE, new ItemStack(Items.BONE));
        mob(EntityType.SKELETON, 5, 3);
        tickUntil(200, () -> diggle.getMainHandItem().getCount() > 1);
        // The owner leaves only after the first steal, while the Diggle is fleeing.
        owner.moveTo(-30, 4, 0, 0, 0);
        tickUntil(400, () -> diggle.getMainHandItem().getCount() > 2);
        assertEquals(3, diggle.getMainHandItem().getCount());
    }

    @Test
    void untamedJungleDiggleStealsToo() {
        level = TestWorld.flatWorld();
        Diggle diggle = TestWorld.diggle(level, Diggle.Species.JUNGLE, 0, 0);
        diggle.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE));
        Mob skeleton = mob(EntityType.SKELETON, 4, 3);
        tickUntil(200, () -> diggle.getMainHandItem().getCount() > 1);
        assertEquals(2, diggle.getMainHandItem().getCount());
        // Without an owner it runs away from its target.
        float near = diggle.distanceTo(skeleton);
        // Within 20 ticks the distance to the skeleton must grow by more than 2 blocks.
        TestWorld.tick(level, 20);
        assertTrue(diggle.distanceTo(skeleton) > near + 2);
    }

    @Test
    void anUnstackableItemIsNotFetched() {
        level = TestWorld.flatWorld();
        ServerPlayer owner = TestWorld.player(level, 0, 0);
        Diggle diggle = given(owner, Diggle.Species.MEADOW, new ItemStack(Items.IRON_PICKAXE));
        ItemEntity loose = drop(Items.IRON_PICKAXE, 1, 5, 4);
        TestWorld.tick(level, 300);
        // After 300 ticks the loose pickaxe still exists and the Diggle still holds its own, so an
        // item that cannot stack is never fetched.
        assertTrue(loose.isAlive());
        assertTrue(diggle.getMainHandItem().is(Items.IRON_PICKAXE));
    }
}
