// Stand-in for the game's NBT helpers: a block position saved as an X/Y/Z compound.
package net.minecraft.nbt;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class NbtUtils {
    public static Tag writeBlockPos(BlockPos pos) {
        // The game saves these as an int array of three.
        CompoundTag tag = new CompoundTag();
        tag.putInt("X", pos.getX());
        tag.putInt("Y", pos.getY());
        tag.putInt("Z", pos.getZ());
        return tag;
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        CompoundTag pos = tag.getCompound(key);
        return pos.contains("X") ? Optional.of(new BlockPos(pos.getInt("X"), pos.getInt("Y"), pos.getInt("Z"))) : Optional.empty();
    }
}
