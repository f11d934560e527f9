// Stand-in for the game's BlockEntity: data kept at a block position, saved to and loaded from tags.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level level;
    protected final BlockPos worldPosition;
    private final BlockState blockState;
    private boolean remove;
    private DataComponentMap components = DataComponentMap.EMPTY;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    // The level's state while it is still this block (so property changes show), else the given one.
    public BlockState getBlockState() {
        BlockState now = level != null ? level.getBlockState(worldPosition) : null;
        return now != null && now.getBlock() == blockState.getBlock() ? now : blockState;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public DataComponentMap components() {
        return components;
    }

    public void applyComponentsFromItemStack(ItemStack stack) {
        components = stack.getComponents();
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    // Chunks are never saved here, so nothing needs marking.
    public void setChanged() {
    }

    protected static void setChanged(Level level, BlockPos pos, BlockState state) {
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    public CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Only the data from saveAdditional goes into the tag. The game's version also writes the
        // applied components, and loadWithComponents here likewise reads none.
        saveAdditional(tag, registries);
        return tag;
    }

    public void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }

    // What the client copy is loaded from when its chunk arrives (nothing by default).
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return new CompoundTag();
    }

    // The packet that brings the client copy up to date after a block update (none by default).
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return null;
    }
}
