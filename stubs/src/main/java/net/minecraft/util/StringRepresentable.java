// Stand-in for the game's named-value interface: enums saved by their serialized names.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /**
     * Decodes names only; the game's enum codec also accepts ordinals in compressed formats.
     */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.STRING.comapFlatMap(name -> Arrays.stream(values.get()).filter(e -> e.getSerializedName().equals(name)).findFirst()
            .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown name: " + name)), E::getSerializedName);
    }
}
