/*
 * Drives one headless run of the mod and reports what changed. main builds the floor, then takes a
 * snapshot of every solid block in a fixed box before any entity exists. It ticks the level while
 * recording each dropped item the first time it is seen, and prints a status report every 400
 * ticks. At the end it takes a second snapshot and prints every position whose state differs, in
 * order from the bottom layer up. The snapshot and union helpers share RADIUS with the burrow
 * scan, so all three look at the same 33-by-9-by-33 box.
 */
package net.jaltalix.diggles.example;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.fml.ModLoader;

/**
 * The start: does the loader's and the game's part through the stand-in. It loads the mod (client
 * side too), asks the structures loaded from its data for a start in a forest chunk, builds a small
 * flat world with one player, lets three Diggles spawn near the player, runs 2,400 ticks and prints
 * what they did.
 */
public class ExampleWorld {
    /**
     * Half-width of the test area: x and z run from -16 to 16, which gives 33 columns a side. The
     * snapshot box and the burrow scan use the same bounds, so blocks changed outside them are not
     * reported.
     */
    private static final int RADIUS = 16;

    public static void main(String[] args) {
        // Comes first because the lines after it read the structure registry and the mod's entity
        // type.
        ModLoader.load(Path.of("run"), true);
        // The seed comes from the first argument, or 7 if there is none; a non-numeric argument
        // makes Long.parseLong throw before anything runs.
        ServerLevel level = new ServerLevel(args.length > 0 ? Long.parseLong(args[0]) : 7L);
        System.out.println("== structures loaded, asked for a start in chunk (2, 3) of a forest with ground at 70");
        // A flat generator with ground at 70 and a single forest biome, asked about chunk (2, 3).
        // The random is seeded with 1, so the same structures give the same answer on every run.
        Structure.GenerationContext forest = new Structure.GenerationContext(new FlatLevelSource(70, new FixedBiomeSource(BuiltInRegistries.BIOME.getHolderOrThrow(Biomes.FOREST))),
                new RandomState(), new ChunkPos(2, 3), null, RandomSource.create(1));
        Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (ResourceLocation id : structures.keySet())
            System.out.println("  " + id + ": " + structures.get(id).findValidGenerationPoint(forest).map(stub -> "starts at " + stub.position()).orElse("no start"));
        // Layers are bedrock at y 0, stone at 1, dirt at 2 and the surface at 3, so entities are
        // placed at y 4 to stand on it.
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.BEDROCK.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(x, 1, z), Blocks.STONE.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(x, 2, z), Blocks.DIRT.defaultBlockState());
                // Of the 1,089 columns, x and z 7..16 give 100 sand columns and x and z -16..-9
                // give 64 stone columns. The other 925 are grass.
                Block top = x > 6 && z > 6 ? Blocks.SAND : x < -8 && z < -8 ? Blocks.STONE : Blocks.GRASS_BLOCK;
                level.setBlockAndUpdate(new BlockPos(x, 3, z), top.defaultBlockState());
            }
        }
        // Taken after the floor is laid but before the player and Diggles are added, so every
        // later difference happened during the ticks.
        Map<BlockPos, BlockState> before = snapshot(level);

        ServerPlayer player = new ServerPlayer(level, "Player");
        // The centre of block (0, 0), standing on the surface layer.
        player.moveTo(0.5, 4, 0.5, 0, 0);
        level.addFreshEntity(player);
        for (int i = 0; i < 3; i++) {
            // Natural spawning: the entity is created, placed and added, and picks its species then.
            Diggle diggle = DigglesEntities.DIGGLE.get().create(level);
            // The three Diggles start at x 2.5, 4.5 and 6.5, z 3.5, all on grass because the sand
            // corner starts at x 7.
            diggle.moveTo(2.5 + i * 2, 4, 3.5, 0, 0);
            level.addFreshEntity(diggle);
        }

        // Keyed by the ItemEntity object in first-seen order. putIfAbsent keeps the tick, count
        // and position from the first sighting, so a stack that later moves or changes is not
        // recorded again.
        Map<ItemEntity, String> dropped = new LinkedHashMap<>();
        for (int tick = 1; tick <= 2400; tick++) {
            level.tick();
            // The player's box widened by 64 each way covers the whole floor, since the floor only
            // reaches 16 blocks from the origin.
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(64)))
                dropped.putIfAbsent(item, "tick " + tick + ": " + item.getItem().getCount() + " x " + item.getItem().getItem() + " at " + item.blockPosition());
            // Six reports, at ticks 400, 800 and so on up to 2400.
            if (tick % 400 == 0) {
                System.out.println("== tick " + tick + (level.isDay() ? " (day)" : " (night)"));
                for (Diggle diggle : level.getEntitiesOfClass(Diggle.class, player.getBoundingBox().inflate(64))) {
                    System.out.printf("  %s %s abilities=%s at %s activity=%s holding=%s%s%n", diggle.getSpecies(),
                            diggle.isBaby() ? "baby" : "adult", Arrays.toString(diggle.getGenetics().abilities),
                            diggle.blockPosition(), diggle.getActivity(), diggle.getMainHandItem().getCount() + " x " + diggle.getMainHandItem().getItem(),
                            diggle.getHomePos() == null ? "" : " home=" + diggle.getHomePos());
                }
                // Diggles inside a burrow are out of the world until they are released.
                for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-RADIUS, 0, -RADIUS), new BlockPos(RADIUS, 8, RADIUS)))
                    if (level.getBlockEntity(pos) instanceof DiggleBurrowBlockEntity burrow)
                        for (DiggleBurrowBlockEntity.BurrowOccupant occupant : burrow.getBurrowedDiggles())
                            System.out.println("  " + occupant.entityData().copyTag().getString("Species").toUpperCase() + " inside the burrow at " + pos);
            }
        }

        System.out.println("== blocks changed");
        Map<BlockPos, BlockState> after = snapshot(level);
        // Covers positions that are solid in either snapshot, so a block that was removed and one
        // that was placed both show up. The missing side counts as air.
        for (BlockPos pos : union(before, after))
            if (before.getOrDefault(pos, Blocks.AIR.defaultBlockState()) != after.getOrDefault(pos, Blocks.AIR.defaultBlockState()))
                System.out.println("  " + pos + ": " + before.getOrDefault(pos, Blocks.AIR.defaultBlockState()).getBlock() + " -> " + after.getOrDefault(pos, Blocks.AIR.defaultBlockState()).getBlock());
        System.out.println("== items dropped");
        // Printed in the order the items were first seen.
        dropped.values().forEach(line -> System.out.println("  " + line));
    }

    /**
     * Scans 33 × 9 × 33 = 9,801 positions and keeps only the ones that are not air, so the map
     * holds just the solid blocks.
     */
    private static Map<BlockPos, BlockState> snapshot(ServerLevel level) {
        Map<BlockPos, BlockState> states = new HashMap<>();
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-RADIUS, 0, -RADIUS), new BlockPos(RADIUS, 8, RADIUS)))
            if (!level.getBlockState(pos).isAir()) states.put(pos.immutable(), level.getBlockState(pos));
        return states;
    }

    /**
     * Merges the key sets of both snapshots without duplicates, using a LinkedHashMap as the set.
     */
    private static List<BlockPos> union(Map<BlockPos, BlockState> a, Map<BlockPos, BlockState> b) {
        Map<BlockPos, Boolean> keys = new LinkedHashMap<>();
        a.keySet().forEach(k -> keys.put(k, true));
        b.keySet().forEach(k -> keys.put(k, true));
        // Sorted by y, then x, then z, so the change list reads layer by layer from bedrock up.
        // Subtracting coordinates cannot overflow within this small box.
        return keys.keySet().stream().sorted((p, q) -> p.getY() != q.getY() ? p.getY() - q.getY() : p.getX() != q.getX() ? p.getX() - q.getX() : p.getZ() - q.getZ()).toList();
    }
}
