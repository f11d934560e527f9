/*
 * Counts brushes on a suspicious block and controls the buried item. Each server brush first rolls
 * the stored loot table once into the item, then raises the count. It moves DUSTED forward when
 * the completion stage changes, and at ten brushes drops the item and replaces the block. The loot
 * key, the item and the hit face are saved, and the whole save is also sent to clients so they can
 * draw the item.
 */
package net.jaltalix.diggles.block.entity;

import net.jaltalix.diggles.block.DigglesBrushableBlock;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/**
 * Brushing progress of a suspicious block. The loot table in the block entity data is rolled on
 * the first brush, and its item drops when the tenth brush completes the block.
 */
public class DigglesBrushableBlockEntity extends BlockEntity {
    /**
     * The tenth brush completes the block, and on that call DUSTED is never set to a higher stage.
     */
    private static final int BRUSHES_TO_COMPLETE = 10;
    /**
     * The number of server brushes so far. It is not saved, so it starts again from 0 when the
     * block entity is loaded.
     */
    private int brushCount;
    @Nullable
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;
    private ItemStack item = ItemStack.EMPTY;
    @Nullable
    private Direction hitDirection;

    public DigglesBrushableBlockEntity(BlockPos pos, BlockState blockState) {
        super(DigglesBlocks.DIGGLE_BRUSHABLE_BLOCK_ENTITY.get(), pos, blockState);
    }

    // Only the server brushes. The caller spaces the steps, so every server call counts.
    public boolean brush(long gameTime, Player player, Direction direction) {
        if (this.hitDirection == null) {
            this.hitDirection = direction;
        }
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return false;
        }
        this.unpackLootTable(serverLevel, player);
        int oldState = this.getCompletionState();
        // Counting: brushes 1 to 9 only update the count, while the call that makes it 10
        // completes and returns without calling setChanged.
        if (++this.brushCount >= BRUSHES_TO_COMPLETE) {
            this.brushingCompleted(serverLevel);
            return true;
        }
        int newState = this.getCompletionState();
        // The stage changes only on brushes 1, 3 and 6, so setBlock runs three times before
        // completion. Flag 3 notifies neighbours and clients.
        if (oldState != newState) {
            serverLevel.setBlock(this.getBlockPos(), this.getBlockState().setValue(DigglesBrushableBlock.DUSTED, newState), 3);
        }
        this.setChanged();
        return true;
    }

    // The first rolled stack becomes the buried item. The key is cleared so the roll never repeats.
    private void unpackLootTable(ServerLevel level, Player player) {
        if (this.lootTable != null) {
            LootTable table = level.getServer().reloadableRegistries().getLootTable(this.lootTable);
            LootParams params = new LootParams.Builder(level)
                    .withParameter(LootContextParams.ORIGIN, this.getBlockPos().getCenter())
                    .withParameter(LootContextParams.THIS_ENTITY, player)
                    .create(LootContextParamSets.ARCHAEOLOGY);
            // Only the first stack the table yields is kept, and a roll that yields nothing leaves
            // the item EMPTY. The context passes the block centre as the origin and the brushing
            // player as the entity.
            this.item = table.getRandomItems(params).stream().findFirst().orElse(ItemStack.EMPTY);
            this.lootTable = null;
        }
    }

    /**
     * Drops the item, if any, then clears it so it cannot drop twice.
     */
    private void brushingCompleted(ServerLevel level) {
        BlockPos pos = this.getBlockPos();
        BlockState state = this.getBlockState();
        if (!this.item.isEmpty()) {
            Block.popResource(level, pos, this.item);
            this.item = ItemStack.EMPTY;
        }
        if (state.getBlock() instanceof DigglesBrushableBlock brushable) {
            // A null player means the completed sound is sent to everyone nearby, the brusher
            // included.
            level.playSound(null, pos, brushable.getBrushCompletedSound(), SoundSource.PLAYERS);
            // Replacing the block also removes this block entity. If the block is not a
            // DigglesBrushableBlock, the item still drops but the block stays.
            level.setBlock(pos, brushable.getTurnsInto().defaultBlockState(), 3);
        }
    }

    // DUSTED 0 before any brush, then 1 from the first, 2 from the third and 3 from the sixth.
    private int getCompletionState() {
        if (this.brushCount == 0) {
            return 0;
        } else if (this.brushCount < 3) {
            return 1;
        }
        return this.brushCount < 6 ? 2 : 3;
    }

    public ItemStack getItem() {
        return this.item;
    }

    @Nullable
    public Direction getHitDirection() {
        return this.hitDirection;
    }

    // The client copy gets the item and hit face its renderer draws.
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the update tag above whenever the server sends this block entity to
        // clients.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("LootTable")) {
            // The loot key is stored as a resource location string. The seed, when absent, reads
            // as 0.
            this.lootTable = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.tryParse(tag.getString("LootTable")));
            this.lootTableSeed = tag.getLong("LootTableSeed");
        }
        if (tag.contains("item")) {
            this.item = ItemStack.parseOptional(registries, tag.getCompound("item"));
        }
        if (tag.contains("hit_direction")) {
            // The face is stored as its Direction ordinal, so the ordinal written by
            // saveAdditional maps back to the same face.
            this.hitDirection = Direction.values()[tag.getInt("hit_direction")];
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (this.lootTable != null) {
            tag.putString("LootTable", this.lootTable.location().toString());
            // A zero seed is not written, and since a missing seed reads back as 0, the value is
            // the same after loading.
            if (this.lootTableSeed != 0L) {
                tag.putLong("LootTableSeed", this.lootTableSeed);
            }
        }
        // An empty item is left out, and the field then keeps its EMPTY default.
        if (!this.item.isEmpty()) {
            tag.put("item", this.item.save(registries));
        }
        if (this.hitDirection != null) {
            tag.putInt("hit_direction", this.hitDirection.ordinal());
        }
    }
}
