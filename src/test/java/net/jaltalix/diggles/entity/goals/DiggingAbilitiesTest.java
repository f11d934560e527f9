/*
 * Drives the Diggles' digging and farming goals: digging items out of grass, tunnelling to an ore
 * that matches the item in hand, farming soil around a burrow home, harvesting, and
 * HarvestBlockGoal's choice of chore. Most tests build a stone slab with a burrow through world,
 * hand a tamed Diggle a stack through given, and tick until the world shows the result. Others
 * build a goal, call methods such as findChore, harvestBlock or checkStuckPath directly, and read
 * the goal's fields. One test edits the config file on disk and restores it in a finally, because
 * config state outlives a single test.
 */
package net.jaltalix.diggles.entity.goals;

import static net.jaltalix.diggles.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.entity.goals.HarvestBlockGoal.Chore;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class DiggingAbilitiesTest {
    /**
     * Shared stone state, used both to build test worlds and as a sample block for target checks.
     */
    static final BlockState STONE = Blocks.STONE.defaultBlockState();

    static BlockState soil() {
        // Read through the registry on each call, so it may only be called once the mod's blocks
        // are registered.
        return DigglesBlocks.DIGGLE_SOIL.get().defaultBlockState();
    }

    /** Flat world with a burrow the Diggles take as home, stone up to y `top`. */
    static ServerLevel world(int top) {
        ServerLevel level = flatWorld();
        // Fills every column from -8 to 8 on x and z with stone at each y from 0 to top; flag 3
        // updates neighbours and clients as in normal play.
        for (int y = 0; y <= top; y++)
            for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-8, y, -8), new BlockPos(8, y, 8))) level.setBlock(p, STONE, 3);
        // The burrow always sits at (-5,3,-5), whatever top is, so goals based on home centre on
        // that spot.
        level.setBlock(new BlockPos(-5, 3, -5), DigglesBlocks.DIGGLE_DIRT_BURROW.get().defaultBlockState(), 3);
        return level;
    }

    static Diggle given(ServerLevel level, Diggle.Species species, Item item, int count) {
        // A fresh player at (0,0) tames the Diggle and hands it the stack with a click, so the
        // item goes through the normal interaction path.
        ServerPlayer player = player(level, 0, 0);
        Diggle diggle = diggle(level, species, 0.5, 0.5);
        diggle.tame(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        player.interactOn(diggle, InteractionHand.MAIN_HAND);
        return diggle;
    }

    @Test
    void digsUpItemsFromGrassAndTurnsItToDirt() throws Exception {
        Path file = GAME_DIR.resolve("config/diggles-common.toml");
        String config = Files.readString(file);
        // The config is changed as text: if the file does not contain exactly "digging_interval =
        // 400", replace does nothing and the interval stays unchanged.
        Files.writeString(file, config.replace("digging_interval = 400", "digging_interval = 2"));
        // reloadConfigs puts the new interval into effect; the finally writes the saved text back
        // and reloads, so later tests see the old value.
        LOADER.reloadConfigs();
        try {
            ServerLevel level = world(3);
            BlockPos grass = new BlockPos(4, 3, 0);
            level.setBlock(grass, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            Diggle diggle = diggle(level, Diggle.Species.RED_DESERT, 0.5, 0.5);
            // One dig takes under 60 ticks; a dig that ends without its drop would need a second try.
            for (int i = 0; i < 80 && level.getBlockState(grass).is(Blocks.GRASS_BLOCK); i++) tick(level, 1);
            assertTrue(level.getBlockState(grass).is(Blocks.DIRT));
            // Passes when the drop is either in the Diggle's hand or lying within two blocks of
            // the former grass, and fails only when both are empty.
            assertFalse(diggle.getMainHandItem().isEmpty() && level.getEntitiesOfClass(ItemEntity.class, new AABB(grass).inflate(2), e -> true).isEmpty());
        } finally {
            Files.writeString(file, config);
            LOADER.reloadConfigs();
        }
    }

    @Test
    void tunnelsToTheOreAndFillsTheHand() {
        // Stone up to y 2 buries the ore at (5,1,0), so the Diggle has to dig to reach it.
        ServerLevel level = world(2);
        BlockPos ore = new BlockPos(5, 1, 0);
        level.setBlock(ore, Blocks.IRON_ORE.defaultBlockState(), 3);
        // The 60 raw iron in hand give the tunnel its target item.
        Diggle diggle = given(level, Diggle.Species.CAVE, Items.RAW_IRON, 60);
        // Two loose stacks of 3 by the ore: only 4 fit in the hand, the rest stays lying.
        for (int i = 0; i < 2; i++) level.addFreshEntity(new ItemEntity(level, 5.5, 1, 0.5, new ItemStack(Items.RAW_IRON, 3)));
        // Ticks up to 1500 times until the ore is mined; the 2 further ticks let the Diggle pick
        // up the drop.
        for (int i = 0; i < 1500 && !level.getBlockState(ore).isAir(); i++) tick(level, 1);
        tick(level, 2);
        // Air at (3,2,0) and (4,1,0) shows the tunnel cut through the stone between the Diggle and
        // the ore.
        assertTrue(level.getBlockState(new BlockPos(3, 2, 0)).isAir() && level.getBlockState(new BlockPos(4, 1, 0)).isAir());
        // 60 + 4 = 64 fills the hand; the string checks the count and the item together.
        assertEquals("64 minecraft:raw_iron", diggle.getMainHandItem().toString());
        // The 6 loose items minus the 4 taken leave 2, plus at least one item from the mined ore,
        // hence the lower bound of 3.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(ore).inflate(2), e -> true).stream().mapToInt(e -> e.getItem().getCount()).sum() >= 3);
    }

    @Test
    void farmsTheDirtAroundHome() {
        ServerLevel level = world(0);
        // A wheat crop that is not yet ripe (age 6) is placed at one corner of the 3x3 field
        // around the burrow before the Diggle arrives.
        level.setBlock(new BlockPos(-4, 4, -4), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 6), 3);
        given(level, Diggle.Species.SNOWY, Items.WHEAT_SEEDS, 4);
        List<BlockPos> field = new ArrayList<>();
        // The field is the 3x3 area at y 4 around the burrow column; immutable copies are stored
        // because betweenClosed reuses one mutable position.
        BlockPos.betweenClosed(new BlockPos(-6, 4, -6), new BlockPos(-4, 4, -4)).forEach(p -> field.add(p.immutable()));
        // Ticks up to 1500 times until four spots in the field hold wheat.
        for (int i = 0; i < 1500 && field.stream().filter(p -> level.getBlockState(p).is(Blocks.WHEAT)).count() < 4; i++) tick(level, 1);
        // Dug: the eight blocks round the burrow but the grass that held the first crop; planted on four.
        assertEquals(7, field.stream().filter(p -> level.getBlockState(p.below()) == soil()).count());
        assertEquals(4, field.stream().filter(p -> level.getBlockState(p).is(Blocks.WHEAT)).count());
        // Both event checks match exact recorded strings at (-4,4,-4), the pre-placed crop's
        // position.
        assertTrue(level.getRecordedEvents().contains("levelEvent 1505 data 15 at -4.0,4.0,-4.0"));
        assertTrue(level.getRecordedEvents().stream().anyMatch(e -> e.startsWith("levelEvent 2001") && e.endsWith("at -4.0,4.0,-4.0")));
    }

    @Test
    void harvestGathersOnlyWhatFitsAndASeedlessDiggleWalksToARipeCrop() {
        ServerLevel level = world(0);
        BlockPos crop = new BlockPos(3, 4, 0);
        level.setBlock(crop, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), 3);
        Diggle diggle = given(level, Diggle.Species.SNOWY, Items.WHEAT_SEEDS, 63);
        // 63 seeds in hand, 3 lying and the harvest's own: the hand fills to 64, the rest stays.
        level.addFreshEntity(new ItemEntity(level, 3.5, 4, 1.5, new ItemStack(Items.WHEAT_SEEDS, 3)));
        // harvestBlock is called directly with seed set to the stack in hand, so no pathing or
        // start is involved.
        HarvestBlockGoal goal = new HarvestBlockGoal(diggle, 8, 1, 1, 100);
        goal.seed = diggle.getMainHandItem();
        goal.harvestBlock(crop);
        List<ItemEntity> lying = level.getEntitiesOfClass(ItemEntity.class, new AABB(crop).inflate(8), e -> true);
        assertEquals(64, diggle.getMainHandItem().getCount());
        assertEquals(3, lying.stream().filter(e -> e.getItem().is(Items.WHEAT_SEEDS)).mapToInt(e -> e.getItem().getCount()).sum());

        // Second part: the drops are cleared, the hand is emptied and ripe wheat is set again;
        // with no seeds the Diggle has to walk to the crop itself, and air after the loop shows
        // the crop was harvested and nothing was planted.
        lying.forEach(ItemEntity::discard);
        diggle.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        level.setBlock(crop, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), 3);
        for (int i = 0; i < 200 && level.getBlockState(crop).is(Blocks.WHEAT); i++) tick(level, 1);
        assertTrue(level.getBlockState(crop).isAir());
    }

    @Test
    void parsesTheDiggingLootMap() {
        // Blocks and loot lists are parallel by index: the unknown "minecraft:nope" is dropped
        // together with its list, and sand still gets the second list and gravel the third.
        Map<Block, List<ItemStack>> map = Configs.Common.parseDiggingMap(List.of("minecraft:nope", "minecraft:sand", "minecraft:gravel"),
                List.of(List.of("1 minecraft:bone"), List.of("2 minecraft:flint", "x minecraft:bone", "1"), List.of("3 minecraft:coal")));
        assertEquals(2, map.size());
        // From sand's list, "x minecraft:bone" (a bad count) and "1" (no item) are skipped, which
        // leaves only the flint; toString shows count and id.
        assertEquals("[2 minecraft:flint]", map.get(Blocks.SAND).toString());
        assertEquals("[3 minecraft:coal]", map.get(Blocks.GRAVEL).toString());
    }

    @Test
    void digsUpOnlyBelowOpenSpace() {
        ServerLevel level = flatWorld();
        // The goal is built with these arguments but never started; only isValidTarget is checked.
        DigUpItemsGoal goal = new DigUpItemsGoal(diggle(level, Diggle.Species.RED_DESERT, 0.5, 0.5), 0.9, 8, 2, 0);
        BlockPos pos = new BlockPos(2, 3, 2);
        // (2,3,2) in the flat world is a valid target while air is above it.
        assertTrue(goal.isValidTarget(level.getBlockState(pos), pos));
        for (Block above : new Block[] {Blocks.STONE, Blocks.WATER}) {
            // Stone or water above makes the same block invalid, so the space above must be open,
            // not just non-solid.
            level.setBlock(pos.above(), above.defaultBlockState(), 3);
            assertFalse(goal.isValidTarget(level.getBlockState(pos), pos));
        }
        // Stone is refused even with open space above it, so the block itself must also be one the
        // goal digs.
        assertFalse(goal.isValidTarget(STONE, new BlockPos(5, 3, 5)));
    }

    @Test
    void tunnelsOnlyThroughDiggableBlocks() {
        ServerLevel level = flatWorld();
        Diggle cave = diggle(level, Diggle.Species.CAVE, 0.5, 0.5), desert = diggle(level, Diggle.Species.RED_DESERT, 2.5, 0.5);
        // Rules differ by species: the cave Diggle cuts stone but not bedrock or obsidian, and the
        // red desert Diggle digs sand but not stone.
        for (Block block : new Block[] {Blocks.BEDROCK, Blocks.OBSIDIAN}) assertFalse(cave.canDigThrough(block.defaultBlockState()));
        assertTrue(cave.canDigThrough(STONE));
        assertFalse(desert.canDigThrough(STONE));
        assertTrue(desert.canDigThrough(Blocks.SAND.defaultBlockState()));
        // A tunnel target behind a bedrock wall: the wall is left, the rest is dug.
        level.setBlock(new BlockPos(3, 1, 0), Blocks.IRON_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(2, 1, 0), Blocks.BEDROCK.defaultBlockState(), 3);
        // Raw iron in hand gives the goal its ore to seek; canUse must be true before start fills
        // blocksToDig.
        cave.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.RAW_IRON));
        DigThroughStoneGoal goal = new DigThroughStoneGoal(cave, 0.9, 8, 6, -2);
        assertTrue(goal.canUse());
        goal.start();
        // The bedrock in between is left out of the dig list, while the ore is in it.
        assertFalse(goal.blocksToDig.contains(new BlockPos(2, 1, 0)));
        assertTrue(goal.blocksToDig.contains(new BlockPos(3, 1, 0)));
        // Stuck with open air ahead, it digs the block below.
        assertTrue(goal.checkStuckPath());
        // The target is (0,3,0), the block under the Diggle standing at (0.5, 0.5).
        assertEquals(new BlockPos(0, 3, 0), goal.currentDigPos);
        goal.tick();
        assertEquals(new BlockPos(0, 3, 0), goal.currentDigPos);
        // One tick keeps the same target and counts one tick of digging, so the stuck dig carries
        // on instead of choosing again.
        assertEquals(1, goal.diggingTime);
    }

    @Test
    void choosesEachFarmChore() {
        ServerLevel level = flatWorld();
        // Lays a 5x5 stone floor at y 3 around home (0,4,0); the single blocks set after it create
        // one case of each chore.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-2, 3, -2), new BlockPos(2, 3, 2))) level.setBlock(p, STONE, 3);
        level.setBlock(new BlockPos(1, 3, 0), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        level.setBlock(new BlockPos(1, 3, 1), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        level.setBlock(new BlockPos(1, 4, 1), Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 3), 3);
        // Soil goes at (0,3,-1), (-1,3,0) and (0,3,1); at z 0 it moves to x -1, which leaves
        // (0,3,0) under home as stone.
        for (int z = -1; z <= 1; z++) level.setBlock(new BlockPos(z == 0 ? -1 : 0, 3, z), soil(), 3);
        level.setBlock(new BlockPos(0, 4, 1), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 3), 3);
        level.setBlock(new BlockPos(0, 4, -1), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), 3);
        // The Diggle stands away from the field, and home is set to the field's centre.
        Diggle diggle = diggle(level, Diggle.Species.SNOWY, 5.5, 5.5);
        diggle.setHomePos(new BlockPos(0, 4, 0));
        diggle.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT_SEEDS));
        HarvestBlockGoal goal = new HarvestBlockGoal(diggle, 8, 1, 1, 100);
        goal.findChore(null);
        // Bare grass is DIG at its own y 3; empty soil is PLANT at y 4 above it; unripe wheat (age
        // 3) is GROW; ripe wheat (age 7) and the ripe berry bush are HARVEST. Stone and the grass
        // under the bush get no entry.
        assertEquals(Map.of(new BlockPos(1, 3, 0), Chore.DIG, new BlockPos(-1, 4, 0), Chore.PLANT, new BlockPos(0, 4, 1), Chore.GROW,
                new BlockPos(0, 4, -1), Chore.HARVEST, new BlockPos(1, 4, 1), Chore.HARVEST), goal.farmLand);
        // Without seeds it looks for a ripe crop, but not with something else in hand.
        diggle.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        goal = new HarvestBlockGoal(diggle, 8, 1, 1, 100);
        // An empty hand gives SEARCH, with farmingPos on a harvestable block.
        assertEquals(Chore.SEARCH, goal.findChore(null));
        assertTrue(goal.canHarvest(level.getBlockState(goal.farmingPos), goal.farmingPos));
        diggle.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
        goal = new HarvestBlockGoal(diggle, 8, 1, 1, 100);
        // Stone in hand gives no chore at all.
        assertNull(goal.findChore(null));
        // Given seeds later the same goal farms, and a run cut short at nightfall takes up the
        // next day at the entry it stopped on.
        diggle.moveTo(0.5, 4, 0.5, 0, 0);
        // Standing on home with 8 seeds, the goal that returned null earlier is reused unchanged.
        diggle.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT_SEEDS, 8));
        assertTrue(goal.canUse());
        goal.start();
        // Ticks the goal itself, not the level, until it reaches the third farmLand entry or 200
        // ticks pass.
        for (int i = 0; i < 200 && goal.farmLandIndex < 2; i++) goal.tick();
        level.setDayTime(13000);
        assertFalse(goal.canContinueToUse());
        goal.stop();
        level.setDayTime(0);
        assertTrue(goal.canUse());
        // farmingPos and chore are kept through stop, so the renewed canUse picks the same entry.
        assertEquals(goal.farmLand.get(goal.farmingPos), goal.chore);
    }
}
