// Stand-in for the game's ServerLevel: the server-side level, adding random block ticks.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public int randomTickSpeed = 3;
    private final MinecraftServer server = new MinecraftServer();

    public ServerLevel(long seed) {
        super(false, seed);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Only the entity is added, while the game also adds each of its passengers.
     */
    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
    }

    // Each randomly ticking block gets a random tick with chance randomTickSpeed / 4096.
    @Override
    public void tick() {
        super.tick();
        for (BlockPos pos : List.copyOf(blocks.keySet())) {
            BlockState state = getBlockState(pos);
            if (state.isRandomlyTicking() && random.nextInt(4096) < randomTickSpeed) state.randomTick(this, pos, random);
        }
    }
}
