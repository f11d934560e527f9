/*
 * Drives a suspicious red sand block through brushing while the level records sounds. A full brush
 * run turns it to red sand, drops one item from its loot table, plays step and completion sounds
 * and wears the brush. Other cases check that progress only advances every ten ticks, that a
 * client level plays sounds without changing the block or the brush, and that a block with no loot
 * table still completes and drops nothing.
 */
package net.jaltalix.diggles.block;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.jaltalix.diggles.TestWorld;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.registry.DigglesItems;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import org.junit.jupiter.api.Test;

class BrushingTest {
    /**
     * It rests on the grass top (AT.below() is at y 3), two blocks along z from where the player
     * stands.
     */
    static final BlockPos AT = new BlockPos(0, 4, 2);

    /** A player places suspicious red sand carrying the data, then looks down at it with a brush in hand. */
    static ServerPlayer placeAndAim(ServerLevel level, CompoundTag data) {
        ServerPlayer player = TestWorld.player(level, 0.5, 0.5);
        ItemStack sand = new ItemStack(DigglesItems.SUSPICIOUS_RED_SAND.get());
        // Data stored for the brushable block-entity type on the stack is loaded into the block
        // entity when the sand is placed.
        BlockItem.setBlockEntityData(sand, DigglesBlocks.DIGGLE_BRUSHABLE_BLOCK_ENTITY.get(), data);
        player.setItemInHand(MAIN_HAND, sand);
        // Clicking the top face of the grass under AT puts the new block at AT.
        player.useItemOn(MAIN_HAND, AT.below(), Direction.UP);
        player.setItemInHand(MAIN_HAND, new ItemStack(Items.BRUSH));
        // A pitch of 30 tilts the look downward, toward the block on the ground in front.
        player.moveTo(0.5, 4, 0.5, 0, 30);
        // Events from placing the block are cleared, so the counts below only see brushing.
        level.clearRecorded();
        return player;
    }

    static long count(Level level, String text) {
        // The trailing space makes "…brushing.sand" match only itself, not the longer
        // "…brushing.sand.complete" event.
        return level.getRecordedEvents().stream().filter(e -> e.startsWith(text + " ")).count();
    }

    static List<ItemEntity> drops(ServerLevel level) {
        // Item entities within one block of AT in every direction.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(AT).inflate(1));
    }

    @Test
    void brushingToCompletionDropsTheLootAndLeavesRedSand() {
        ServerLevel level = TestWorld.flatWorld();
        CompoundTag data = new CompoundTag();
        data.putString("LootTable", "minecraft:archaeology/desert_pyramid");
        ServerPlayer player = placeAndAim(level, data);
        player.holdUse(MAIN_HAND, 200);
        assertEquals(Blocks.RED_SAND, level.getBlockState(AT).getBlock());
        List<ItemEntity> drops = drops(level);
        assertEquals(1, drops.size());
        assertTrue(Set.of(Items.EMERALD, Items.DIAMOND, Items.GOLD_NUGGET, Items.RAW_GOLD).contains(drops.get(0).getItem().getItem()));
        // Over 200 held ticks the server records ten step sounds and one completion, matching the
        // ten points of brush damage.
        assertEquals(10, count(level, "sound minecraft:item.brush.brushing.sand"));
        assertEquals(1, count(level, "sound minecraft:item.brush.brushing.sand.complete"));
        assertEquals(10, player.getMainHandItem().getDamageValue());
    }

    @Test
    void stepsComeEveryTenTicksOnly() {
        ServerLevel level = TestWorld.flatWorld();
        ServerPlayer player = placeAndAim(level, new CompoundTag());
        player.holdUse(MAIN_HAND, 25);
        assertEquals(3, player.getMainHandItem().getDamageValue());
        // After 25 ticks the brush has taken 3 damage but the dusted stage reads 2, so damage and
        // stage do not advance in lockstep.
        assertEquals(2, level.getBlockState(AT).getValue(DigglesBrushableBlock.DUSTED));
    }

    @Test
    void theClientPlaysTheSoundButChangesNothing() {
        // A bare client level has no server behind it, so nothing here can change the block or the
        // brush.
        ClientLevel level = new ClientLevel(1L);
        level.setBlockAndUpdate(AT, DigglesBlocks.SUSPICIOUS_RED_SAND.get().defaultBlockState());
        // Player is abstract, so an empty anonymous subclass stands in for a client-side user.
        Player player = new Player(level) {};
        player.moveTo(0.5, 4, 0.5, 0, 30);
        ItemStack brush = new ItemStack(Items.BRUSH);
        player.setItemInHand(MAIN_HAND, brush);
        // The events count the remaining use time down from 200 to 1; they give 20 sounds, one per
        // ten ticks, while dusted and damage stay 0.
        for (int left = 200; left > 0; left--) MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(player, brush, left));
        assertEquals(20, count(level, "sound minecraft:item.brush.brushing.sand"));
        assertEquals(0, level.getBlockState(AT).getValue(DigglesBrushableBlock.DUSTED));
        assertEquals(0, brush.getDamageValue());
    }

    @Test
    void aBlockWithNoLootTableCompletesWithNothingDropped() {
        ServerLevel level = TestWorld.flatWorld();
        placeAndAim(level, new CompoundTag()).holdUse(MAIN_HAND, 200);
        assertEquals(Blocks.RED_SAND, level.getBlockState(AT).getBlock());
        // Completion still turns the block to red sand, but without a loot table nothing spawns
        // near AT.
        assertEquals(List.of(), drops(level));
    }
}
