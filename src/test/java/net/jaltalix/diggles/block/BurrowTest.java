/*
 * Exercises Diggle burrows on flat test worlds: adults digging and moving in, night entry and
 * morning release, babies joining an existing burrow, the one-adult-two-baby limit, release on
 * fire or breaking, what holds an occupant inside, how Desert Diggles hand items over, saving and
 * loading, and placing and opening a hut. The helpers place a dirt burrow at AT, spawn babies,
 * count Diggles in a large box, and tick until the stored count reaches a target or a bound runs
 * out.
 */
package net.jaltalix.diggles.block;

import static net.jaltalix.diggles.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity;
import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity.BurrowOccupant;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.registry.DigglesItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class BurrowTest {
    /**
     * On the grass top at y 3, so the block under the burrow is grass.
     */
    static final BlockPos AT = new BlockPos(0, 4, 0);
    /**
     * An 80 by 30 by 80 box that covers the whole 17 by 17 test world and anything that wanders a
     * little past it.
     */
    static final AABB ALL = new AABB(-40, -10, -40, 40, 20, 40);

    static DiggleBurrowBlockEntity burrow(ServerLevel level) {
        // Placing the block creates its block entity, which is read straight back from the level
        // and cast.
        level.setBlockAndUpdate(AT, DigglesBlocks.DIGGLE_DIRT_BURROW.get().defaultBlockState());
        return (DiggleBurrowBlockEntity) level.getBlockEntity(AT);
    }

    static Diggle baby(ServerLevel level) {
        Diggle baby = diggle(level, Diggle.Species.MEADOW, 3, 3);
        // An age of -24000 makes it a baby; a negative age counts up toward 0 as it grows, which
        // the release test below relies on.
        baby.setAge(-24000);
        return baby;
    }

    static int diggles(ServerLevel level) {
        return level.getEntitiesOfClass(Diggle.class, ALL).size();
    }

    /** Ticks until the burrow holds `count` occupants; fails after `bound` ticks. */
    static void tickUntilStored(ServerLevel level, DiggleBurrowBlockEntity burrow, int count, int bound) {
        // The count is checked before each tick, so no tick runs if the burrow already holds count
        // occupants; reaching bound ticks fails the test.
        for (int t = 0; burrow.getBurrowedDiggles().size() != count; t++) {
            assertTrue(t < bound, "burrow never held " + count);
            level.tick();
        }
    }

    @Test
    void adultDigsBurrowGoesHomeAtNightAndComesOutNextDay() {
        ServerLevel level = flatWorld();
        Diggle diggle = diggle(level, Diggle.Species.MEADOW, 2.5, 2.5);
        int bodyColor = diggle.getGenetics().bodyColor;
        // It digs into the grass below and moves in straight away.
        DiggleBurrowBlockEntity burrow = null;
        // Each tick the Diggle's home, once set, is looked up as a burrow block entity; the loop
        // stops when one exists and fails after 400 ticks.
        for (int t = 0; burrow == null; t++) {
            assertTrue(t < 400, "no burrow dug");
            level.tick();
            if (diggle.getHomePos() != null) burrow = (DiggleBurrowBlockEntity) level.getBlockEntity(diggle.getHomePos());
        }
        BlockPos home = burrow.getBlockPos();
        assertTrue(level.getBlockState(home).is(DigglesBlocks.DIGGLE_DIRT_BURROW.get()));
        assertTrue(level.getBlockState(home.below()).is(Blocks.GRASS_BLOCK));
        // Moving in removes the Diggle entity from the level.
        assertTrue(diggle.isRemoved());
        // At the starting day time it comes back out, emptying the burrow within 1100 ticks.
        tickUntilStored(level, burrow, 0, 1100);

        // With the clock set to 12000 it goes back in within 1200 ticks, leaving no Diggle in the
        // world.
        level.setDayTime(12000);
        tickUntilStored(level, burrow, 1, 1200);
        assertEquals(0, diggles(level));
        CompoundTag saved = burrow.getBurrowedDiggles().get(0).entityData().copyTag();
        // The saved entity tag has no position, so release can't rely on a stored spot.
        assertFalse(saved.contains("Pos"));

        // From 23000 the burrow must empty within 2100 ticks and the level must then count as day.
        level.setDayTime(23000);
        tickUntilStored(level, burrow, 0, 2100);
        assertTrue(level.isDay());
        Diggle out = level.getEntitiesOfClass(Diggle.class, ALL).get(0);
        // The same UUID and body colour show that the saved Diggle itself came back rather than a
        // new one; its home is still the burrow.
        assertEquals(diggle.getUUID(), out.getUUID());
        assertEquals(bodyColor, out.getGenetics().bodyColor);
        assertEquals(home, out.getHomePos());
    }

    @Test
    void babyJoinsBurrowBeside() {
        ServerLevel level = flatWorld();
        DiggleBurrowBlockEntity burrow = burrow(level);
        Diggle baby = baby(level);
        // The baby starts three blocks away on each horizontal axis and must move in on its own
        // within 200 ticks.
        tickUntilStored(level, burrow, 1, 200);
        assertTrue(baby.isRemoved());
        assertEquals(1, burrow.getBabyCount());
        assertEquals(AT, baby.getHomePos());
    }

    @Test
    void holdsOneAdultAndTwoBabies() {
        ServerLevel level = flatWorld();
        DiggleBurrowBlockEntity burrow = burrow(level);
        burrow.addDiggle(diggle(level, Diggle.Species.MEADOW, 3, 3));
        Diggle second = diggle(level, Diggle.Species.MEADOW, 3, 3);
        // A second adult is refused: canAddDiggle says no, and addDiggle leaves it in the world.
        assertFalse(burrow.canAddDiggle(second));
        burrow.addDiggle(second);
        assertFalse(second.isRemoved());
        burrow.addDiggle(baby(level));
        burrow.addDiggle(baby(level));
        assertTrue(burrow.isFull());
        // The adult plus two babies fill it, so a third baby is refused.
        assertFalse(burrow.canAddDiggle(baby(level)));
        assertEquals(1, burrow.getAdultCount());
        assertEquals(2, burrow.getBabyCount());
    }

    @Test
    void fireOrBreakingReleasesEveryoneAtNight() {
        ServerLevel level = flatWorld();
        // Night, so the release below comes from the fire and not from morning.
        level.setDayTime(13000);
        DiggleBurrowBlockEntity burrow = burrow(level);
        burrow.addDiggle(diggle(level, Diggle.Species.MEADOW, 3, 3));
        burrow.addDiggle(baby(level));
        level.setBlockAndUpdate(AT.east(), Blocks.FIRE.defaultBlockState());
        // With fire next to it, one tick is enough to empty the burrow.
        tick(level, 1);
        assertTrue(burrow.isEmpty());
        assertEquals(2, diggles(level));
        assertEquals(400, level.getEntitiesOfClass(Diggle.class, ALL).get(0).getBurrowingCooldown());

        // The fire is removed before the adult is added back, so the breaking step tests breaking
        // alone.
        level.setBlockAndUpdate(AT.east(), Blocks.AIR.defaultBlockState());
        burrow.addDiggle(level.getEntitiesOfClass(Diggle.class, ALL).get(0));
        burrow.getInventory().addItem(new ItemStack(Items.WHEAT_SEEDS, 5));
        // destroyBlock with false drops no block item, yet the five stored seeds still appear as
        // an item entity, and the adult inside is released: it plus the baby still outside makes
        // 2.
        level.destroyBlock(AT, false);
        assertEquals(2, diggles(level));
        assertEquals(5, level.getEntitiesOfClass(ItemEntity.class, ALL).get(0).getItem().getCount());
    }

    @Test
    void nightOrSolidBlockAboveHoldsReadyOccupant() {
        ServerLevel level = flatWorld();
        DiggleBurrowBlockEntity burrow = burrow(level);
        Diggle diggle = diggle(level, Diggle.Species.MEADOW, 3, 3);
        CompoundTag data = new CompoundTag();
        diggle.save(data);
        diggle.discard();
        // The Diggle is saved to a tag and discarded, then stored as an occupant built straight
        // from that tag, bypassing addDiggle.
        burrow.storeDiggle(new BurrowOccupant(CustomData.of(data), 500, 400));
        // Five ticks at night keep it in, five daytime ticks with stone above keep it in, and one
        // tick after the stone is cleared lets it out.
        level.setDayTime(13000);
        tick(level, 5);
        level.setDayTime(0);
        level.setBlockAndUpdate(AT.above(), Blocks.STONE.defaultBlockState());
        tick(level, 5);
        assertFalse(burrow.isEmpty());
        level.setBlockAndUpdate(AT.above(), Blocks.AIR.defaultBlockState());
        tick(level, 1);
        assertTrue(burrow.isEmpty());
        assertEquals(1, diggles(level));
    }

    @Test
    void occupantMadeFromItsTypeAloneComesOut() {
        ServerLevel level = flatWorld();
        DiggleBurrowBlockEntity burrow = burrow(level);
        // An occupant from create(400), with no Diggle saved into it, still releases one Diggle
        // within five ticks.
        burrow.storeDiggle(BurrowOccupant.create(400));
        tick(level, 5);
        assertTrue(burrow.isEmpty());
        assertEquals(1, diggles(level));
    }

    @Test
    void releasedBabyStandsOnTopAsManyTicksOlderAsItStayed() {
        ServerLevel level = flatWorld();
        DiggleBurrowBlockEntity burrow = burrow(level);
        burrow.addDiggle(baby(level));
        int ticks = 0;
        // ticks counts the level ticks until the burrow empties; the baby's age must rise by
        // exactly that many, so time inside counts toward growing up.
        for (; !burrow.isEmpty(); ticks++) level.tick();
        Diggle out = level.getEntitiesOfClass(Diggle.class, ALL).get(0);
        assertEquals(-24000 + ticks, out.getAge());
        // The baby is released standing on top of the burrow block, not inside it.
        assertTrue(out.getY() >= AT.getY() + 1, "inside the burrow at y " + out.getY());
    }

    @Test
    void desertDiggleStoresItsItemsOthersKeepThem() {
        ServerLevel level = flatWorld();
        DiggleBurrowBlockEntity burrow = burrow(level);
        Diggle desert = diggle(level, Diggle.Species.DESERT, 3, 3);
        desert.getInventory().addItem(new ItemStack(Items.WHEAT_SEEDS, 7));
        burrow.addDiggle(desert);
        // The desert Diggle's seven seeds move into burrow slot 0 and leave its own inventory
        // empty.
        assertEquals(7, burrow.getInventory().getItem(0).getCount());
        assertTrue(desert.getInventory().getItem(0).isEmpty());

        // The burrow is emptied first so the meadow baby's check starts from a clean slot 0.
        burrow.getInventory().removeAllItems();
        Diggle meadow = baby(level);
        meadow.getInventory().addItem(new ItemStack(Items.WHEAT_SEEDS, 7));
        burrow.addDiggle(meadow);
        assertTrue(meadow.isRemoved());
        assertTrue(burrow.getInventory().getItem(0).isEmpty());

        // Only what fits is stored; the rest stays with the Diggle.
        for (int i = 0; i < 8; i++) burrow.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
        // With slots 0 to 7 full of dirt and slot 8 at 60 seeds, only 4 of the desert baby's 7
        // seeds fit (60 + 4 = 64), leaving 3 with it.
        burrow.getInventory().setItem(8, new ItemStack(Items.WHEAT_SEEDS, 60));
        Diggle desertBaby = diggle(level, Diggle.Species.DESERT, 3, 3);
        desertBaby.setAge(-24000);
        desertBaby.getInventory().addItem(new ItemStack(Items.WHEAT_SEEDS, 7));
        burrow.addDiggle(desertBaby);
        assertEquals(64, burrow.getInventory().getItem(8).getCount());
        assertEquals(3, desertBaby.getInventory().getItem(0).getCount());
    }

    @Test
    void savedOccupantsAndItemsLoadBack() {
        ServerLevel level = flatWorld();
        DiggleBurrowBlockEntity burrow = burrow(level);
        burrow.addDiggle(diggle(level, Diggle.Species.DESERT, 3, 3));
        burrow.addDiggle(baby(level));
        burrow.getInventory().setItem(8, new ItemStack(Items.WHEAT_SEEDS, 3));
        // Ten ticks inside before saving make the occupants' tick counts non-zero, so the round
        // trip has something to carry.
        tick(level, 10);
        CompoundTag tag = burrow.saveWithoutMetadata(RegistryAccess.BUILTIN);

        DiggleBurrowBlockEntity loaded = new DiggleBurrowBlockEntity(AT, burrow.getBlockState());
        loaded.loadWithComponents(tag, RegistryAccess.BUILTIN);
        // Equality covers the occupants' data, tick counts and order after saving to a tag and
        // loading into a fresh block entity.
        assertEquals(burrow.getBurrowedDiggles(), loaded.getBurrowedDiggles());
        // The second occupant's ticksIn comes back as 10, the number of ticks run before saving.
        assertEquals(10, loaded.getBurrowedDiggles().get(1).ticksIn());
        assertEquals(3, loaded.getInventory().getItem(8).getCount());
    }

    @Test
    void hutFacesPlayerAndOpensAsOneRowChest() {
        ServerLevel level = flatWorld();
        ServerPlayer player = player(level, 0.5, -1.5);
        // A yaw of 90 looks west; the hut is placed facing east, the opposite way, so its front
        // turns toward the player.
        player.setYRot(90);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DigglesItems.DIRT_DIGGLE_HUT.get()));
        player.useItemOn(InteractionHand.MAIN_HAND, AT.below(), Direction.UP);
        assertEquals(Direction.EAST, level.getBlockState(AT).getValue(BlockStateProperties.HORIZONTAL_FACING));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Using an empty hand on the hut opens a one-row generic chest menu whose container is the
        // burrow's own inventory object, as assertSame checks.
        player.useItemOn(InteractionHand.MAIN_HAND, AT, Direction.NORTH);
        ChestMenu menu = (ChestMenu) player.containerMenu;
        assertSame(MenuType.GENERIC_9x1, menu.menuType);
        assertSame(((DiggleBurrowBlockEntity) level.getBlockEntity(AT)).getInventory(), menu.container);
        assertEquals(1, menu.rows);
    }
}
