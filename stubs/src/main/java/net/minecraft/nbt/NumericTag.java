// Stand-in for the game's numeric NBT tag: an immutable number read as any primitive type.
package net.minecraft.nbt;

/**
 * Lacks the game's getAsByte, getAsShort and getAsNumber readers.
 */
public abstract class NumericTag implements Tag {
    private final Number value;
    private final byte id;
    private final String suffix;

    protected NumericTag(Number value, int id, String suffix) {
        this.value = value;
        this.id = (byte) id;
        this.suffix = suffix;
    }

    public int getAsInt() {
        return value.intValue();
    }

    public long getAsLong() {
        return value.longValue();
    }

    public float getAsFloat() {
        return value.floatValue();
    }

    public double getAsDouble() {
        return value.doubleValue();
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && id == n.id && value.equals(n.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value + suffix;
    }
}
