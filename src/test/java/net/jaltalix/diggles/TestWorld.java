/*
 * Static fields initialise in order: GAME_DIR is created first, then LOADER loads the mod from it,
 * so the first test that reads either field triggers the single load for the whole run. flatWorld,
 * player and diggle build a fresh level and entities for each test, and tick advances a level a
 * set number of times.
 */
package net.jaltalix.diggles;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

/**
 * Shared setup for the tests: the mod loaded once through the stand-in loader (client side too,
 * with fresh default configs), and a small flat world of grass over dirt over stone at y 0..3.
 */
public final class TestWorld {
    public static final Path GAME_DIR = createGameDir();
    public static final ModLoader LOADER = ModLoader.load(GAME_DIR, true);

    /**
     * The checked IOException is wrapped because a static field initialiser can't throw it; the
     * directory is new on every run, so it starts empty.
     */
    private static Path createGameDir() {
        try {
            return Files.createTempDirectory("diggles-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ServerLevel flatWorld() {
        ServerLevel level = new ServerLevel(1L);
        // x and z run from -8 to 8 inclusive, a 17 by 17 square of four-block columns: stone at y
        // 0, dirt at 1 and 2, grass at 3.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-8, 0, -8), new BlockPos(8, 3, 8))) {
            level.setBlockAndUpdate(pos, (pos.getY() == 3 ? Blocks.GRASS_BLOCK : pos.getY() == 0 ? Blocks.STONE : Blocks.DIRT).defaultBlockState());
        }
        return level;
    }

    public static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level, "Tester");
        // y 4 is the first air layer, standing on the grass top.
        player.moveTo(x, 4, z, 0, 0);
        level.addFreshEntity(player);
        return player;
    }

    /** An adult Diggle of the given species, added to the level at the surface. */
    public static Diggle diggle(ServerLevel level, Diggle.Species species, double x, double z) {
        Diggle diggle = DigglesEntities.DIGGLE.get().create(level);
        diggle.setSpecies(species);
        // Genes are drawn from level.random for the given species, so two calls can give different
        // colours and shapes.
        diggle.setGenetics(Diggle.Genetics.createSpecies(level.random, species));
        diggle.moveTo(x, 4, z, 0, 0);
        level.addFreshEntity(diggle);
        return diggle;
    }

    public static void tick(ServerLevel level, int ticks) {
        // Whole level ticks run one after another; a count of zero or less runs none.
        for (int i = 0; i < ticks; i++) level.tick();
    }
}
