// Stand-in for the game's Level: blocks in a map, block entities, entities, time, and a log of sounds and events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter, LevelHeightAccessor {
    public final RandomSource random;
    private final boolean clientSide;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<String> recorded = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime, dayTime;

    protected Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    /**
     * Day here is the first 12000 ticks of each 24000-tick cycle, e.g. dayTime 30000 gives 6000,
     * so day. The game's Level goes by its sky darkness and dimension type instead.
     */
    public boolean isDay() {
        return dayTime % 24000 < 12000;
    }

    public boolean isNight() {
        return !isDay();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    private void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    // Stores the state; when the block changes the old one's onRemove runs, its block entity goes,
    // the new one's block entity is made and its onPlace runs. Flags are ignored (no neighbours).
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        boolean changed = old.getBlock() != state.getBlock();
        if (changed) {
            old.onRemove(this, pos, state, false);
            removeBlockEntity(pos);
        }
        if (state.hasBlockEntity() && !blockEntities.containsKey(pos) && state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        if (changed) state.onPlace(this, pos, old, false);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        return destroyBlock(pos, drop, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(2001, pos, Block.getId(state));
        if (drop && !clientSide) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        // This always leaves air, where the game's Level leaves the block's fluid, e.g. water for
        // a waterlogged block.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public @Nullable Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    // One game tick: time, entities (dropping removed ones), then block entity tickers.
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
        // No random block ticks run here, so a crop's randomTick happens only when a caller
        // invokes it. The game's server level random-ticks blocks every tick.
        for (BlockEntity be : List.copyOf(blockEntities.values())) if (!be.isRemoved()) tickBlockEntity(be);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockPos pos = be.getBlockPos();
        BlockState state = getBlockState(pos);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntityTicker<T> ticker = eb.getTicker(this, state, (BlockEntityType<T>) be.getType());
            if (ticker != null) ticker.tick(this, pos, state, be);
        }
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(player, pos, sound, source, 1, 1);
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = BuiltInRegistries.SOUND_EVENT.getKey(sound);
        record("sound " + (id != null ? id : sound), x, y, z);
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        record("levelEvent " + type + " data " + data, pos.getX(), pos.getY(), pos.getZ());
    }

    public void gameEvent(GameEvent event, BlockPos pos, GameEvent.Context context) {
        record("gameEvent " + event, pos.getX(), pos.getY(), pos.getZ());
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        record("particle " + particle, x, y, z);
    }

    /**
     * Sounds, level events, game events and particles only land in this list, e.g. "levelEvent
     * 2001 data 5 at 1.0,64.0,-3.0". The game sends them to clients instead.
     */
    private void record(String what, double x, double y, double z) {
        recorded.add(String.format(Locale.ROOT, "%s at %.1f,%.1f,%.1f", what, x, y, z));
    }

    public List<String> getRecordedEvents() {
        return recorded;
    }

    public void clearRecorded() {
        recorded.clear();
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public @Nullable MinecraftServer getServer() {
        return null;
    }
}
